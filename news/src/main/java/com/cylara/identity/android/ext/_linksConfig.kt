/*
 * Builds login-bridge URLs that wrap a target page: the target gets a lang parameter, is encoded
 * into the bridge's targetUrl query parameter, and the auth token rides in the fragment.
 */
package com.cylara.identity.android.ext

import android.net.Uri
import com.cylara.identity.config.LinksConfig
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol

fun LinksConfig.buildManageProfileUrl(authToken: String, languageCode: String): URLBuilder =
    loginBridgeUrlWith(targetUrl = URLBuilder(manageProfile), authToken, languageCode)

fun LinksConfig.buildEmailPreferencesUrl(authToken: String, languageCode: String): URLBuilder =
    loginBridgeUrlWith(targetUrl = URLBuilder(emailPreferences), authToken, languageCode)

// helper to get an Android Uri
fun URLBuilder.buildUri(): Uri = Uri.parse(buildString())

private fun LinksConfig.loginBridgeUrlWith(
    targetUrl: URLBuilder,
    authToken: String,
    languageCode: String,
) = URLBuilder(loginBridge).apply {
    targetUrl.parameters.set("lang", languageCode)
    parameters.set("targetUrl", targetUrl.buildString())
    fragment = authToken

    // Throws IllegalArgumentException unless the bridge URL uses HTTPS.
    require(protocol == URLProtocol.HTTPS)
}
