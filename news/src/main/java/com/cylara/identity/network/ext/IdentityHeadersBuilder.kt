/*
 * Extension functions that add named headers to an IdentityHeadersBuilder for identity API
 * requests, each returning the same builder so calls can be chained. They cover request metadata
 * (transaction reference, API version, brand), credentials for social and email sign-in, session
 * and profile tokens, language and feature switches. Some choose the header name, or skip a
 * header, based on the platform or the IdentityApiConfig. appendConfigHeaders checks the brand
 * first and throws ConfigurationException before it adds any header.
 */
package com.cylara.identity.network.ext

import com.cylara.identity.IdentityApiConfig
import com.cylara.identity.helpers.forgeRockVersionGreaterThanOrEqualTo
import com.cylara.identity.model.Platform
import com.cylara.identity.model.current
import com.cylara.identity.network.IdentityHeadersBuilder
import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.api.model.PasskeyAuthMode
import com.cylara.identity.network.exceptions.ConfigurationException
import java.util.UUID

fun IdentityHeadersBuilder.appendConfigHeaders(apiVersion: String, brand: String): IdentityHeadersBuilder {
    if(brand.isBlank()) throw ConfigurationException("you must set the brand before calling this request")

    // A fresh random id on each call gives every request its own transaction reference.
    val uuid = UUID.randomUUID()
    append("idm_tx_ref", uuid.toString())
    append("API-Version", apiVersion)
    append("X-IDM-Brand-Source", brand)
    return this
}

/**
 * Adds the client type, then hands the token to appendIdToken, so both headers go onto the same
 * builder.
 */
fun IdentityHeadersBuilder.appendGoogleAuth(googleClientType: String, idToken: String): IdentityHeadersBuilder {
    append("client_type", googleClientType)
    return appendIdToken(idToken)
}

fun IdentityHeadersBuilder.appendIdToken(idToken: String): IdentityHeadersBuilder {
    append("id_token", idToken)
    return this
}

fun IdentityHeadersBuilder.appendFacebookAuth(idToken: String): IdentityHeadersBuilder {
    // On iOS the token is sent as auth_token, and on every other platform it is sent as
    // access_token.
    append(
        if (Platform.current == Platform.IOS) "auth_token"
        else "access_token", idToken
    )
    return this
}

fun IdentityHeadersBuilder.appendTokenId(idToken: String): IdentityHeadersBuilder {
    append("tokenId", idToken)
    return this
}

fun IdentityHeadersBuilder.appendSessionToken(idToken: String): IdentityHeadersBuilder {
    append("session_token", idToken)
    return this
}

fun IdentityHeadersBuilder.appendSessionExtendHeaders(authToken: String, invalidateExistingToken: Boolean): IdentityHeadersBuilder {
    append("X-IDM-AuthToken", authToken)
    // The Boolean is passed to append as is, while appendVPPAOptIn turns its flag into text first.
    append("X-IDM-Invalidate-Existing", invalidateExistingToken)
    return this
}

fun IdentityHeadersBuilder.appendForgeRockToken(idToken: String): IdentityHeadersBuilder {
    append("fr_token", idToken)
    return this
}

fun IdentityHeadersBuilder.appendVPPAOptIn(vppaOptIn: Boolean): IdentityHeadersBuilder {
    append("vppa_re_opt_in", vppaOptIn.toString())
    return this
}

fun IdentityHeadersBuilder.appendProfileRevision(currentRev: String?): IdentityHeadersBuilder {
    append("X-IDM-Update-Rev", currentRev)
    return this
}

fun IdentityHeadersBuilder.appendEmailAndPassword(email: String?, password: String?): IdentityHeadersBuilder {
    // Each credential is added only when it is non-null, so either one can be sent without the
    // other.
    if (email != null) {
        append("X-IDM-Username", email)
    }
    if (password != null) {
        append("X-IDM-Password", password)
    }
    return this
}

fun IdentityHeadersBuilder.appendNewPassword(newPassword: String): IdentityHeadersBuilder {
    append("X-IDM-NewPassword", newPassword)
    return this
}

fun IdentityHeadersBuilder.appendOldPassword(password: String): IdentityHeadersBuilder {
    append("X-IDM-Reauth-Password", password)
    return this
}

fun IdentityHeadersBuilder.appendLanguage(languageCode: String): IdentityHeadersBuilder {
    // For example, es becomes es-US, while en or es-MX pass through unchanged.
    append("Accept-Language", normalizeLanguage(languageCode))
    return this
}

// Plain Spanish is sent with the US region attached
private fun normalizeLanguage(language: String): String = when (language) {
    "es" -> "es-US"
    else -> language
}

fun IdentityHeadersBuilder.appendBrand(brand: String): IdentityHeadersBuilder {
    append("brand", brand)
    return this
}

fun IdentityHeadersBuilder.appendOneTimeCodeReason(reason: OTCReason): IdentityHeadersBuilder {
    append("otp-reason", reason.header)
    return this
}

fun IdentityHeadersBuilder.appendVPPAByPass(config: IdentityApiConfig): IdentityHeadersBuilder {
    // The bypass header is sent only when VPPA is disabled in the config, and nothing is added
    // when it is enabled.
    if(!config.vppaEnabled) {
        append("X-IDM-Bypass-Vppa", "true")
    }
    return this
}

fun IdentityHeadersBuilder.appendPasskeyAuthMode(authMode: PasskeyAuthMode): IdentityHeadersBuilder {
    append("webauthn-mode", authMode.serialName)
    return this
}

// Newer ForgeRock API versions expect the auth id under a different header name
fun IdentityHeadersBuilder.appendIdmAuthId(config: IdentityApiConfig, authId: String): IdentityHeadersBuilder {
    // For example, an apiVersion at or above 2023.2 sends X-IDM-Auth-ID, and any lower version
    // sends X-IDM-Auth-Context.
    append(
        if (config.apiVersion.forgeRockVersionGreaterThanOrEqualTo("2023.2")) "X-IDM-Auth-ID"
        else "X-IDM-Auth-Context", authId
    )
    return this
}
