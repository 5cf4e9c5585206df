package com.cylara.identity.ext

import io.ktor.http.Url

// This is appended as a query param to specify which deep link to use
private const val DEEPLINK_KEY = "idm_dl"

// Ex: https://identity.example/rest/v8/accounts/authenticate?idm_dl=phone_verification
val Url.hasDeepLink: Boolean
    get() = parameters.contains(DEEPLINK_KEY)

/**
 * Matches the current deeplink with the given name
 * @param name the deeplink value to compare against
 */
fun Url.matchesDeeplink(name: String): Boolean = parameters[DEEPLINK_KEY] == name
