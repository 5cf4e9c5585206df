/*
 * Exposes passkey ceremony parameters with every value typed as a string, including the timeout.
 */
package com.cylara.identity.network.responses

interface PasskeyMetadata {
    val attestationPreference: String
    val authenticatorSelection: String
    val pubKeyCredParams: String
    /**
     * excludeCredentials and allowCredentials are the only nullable members, so an implementation
     * may leave either list out.
     */
    val excludeCredentials: String?
    val allowCredentials: String?
    val relyingPartyId: String
    val relyingPartyName: String
    val timeout: String
    val challenge: String
    val userId: String
    val userName: String
    val displayName: String
    val userVerification: String
}
