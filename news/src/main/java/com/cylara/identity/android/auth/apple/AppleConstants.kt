/*
 * Builds the Apple sign-in authorization URL from a client id and redirect URI, asking Apple for
 * both an authorization code and an id_token returned by form post.
 */
package com.cylara.identity.android.auth.apple

import java.util.UUID

/**
 * Constants for Apple authorization.
 */
object AppleConstants {
    private const val AUTH_URL: String = "https://appleid.apple.com/auth/authorize"
    /**
     * Already percent-encoded, with %20 for the space, because it is appended to the URL as is.
     */
    private const val SCOPE: String = "name%20email"

    /**
     * The client id and redirect URI are inserted unencoded. The state is the redirect URI, an
     * escaped pipe and a fresh random UUID, so each call gives a different URL.
     */
    fun buildAppleURL(appleClientId: String, redirectUri: String): String {
        val responseSource = StringBuilder()
            .append(AUTH_URL)
            .append("?")
            .append("client_id=$appleClientId")
            .append("&")
            .append("redirect_uri=$redirectUri")
            .append("&")
            // Requests both the authorization code and the id_token
            .append("response_type=code%20id_token")
            .append("&")
            .append("scope=$SCOPE")
            .append("&")
            .append("response_mode=form_post")
            .append("&")
            .append("state=$redirectUri%7C${UUID.randomUUID()}") // PIPE character escaped
            .toString()
        return responseSource
    }
}
