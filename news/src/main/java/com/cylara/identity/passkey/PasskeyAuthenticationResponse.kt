/*
 * Holds a passkey sign-in response read from JSON and turns it into the API's authentication data;
 * a failure while decoding the Base64 fields becomes an error result.
 */
package com.cylara.identity.passkey

import com.cylara.identity.network.api.PasskeyApi
import io.ktor.util.decodeBase64Bytes
import io.ktor.util.decodeBase64String
import kotlinx.serialization.Serializable

@Serializable
data class PasskeyAuthenticationResponse(
    val rawId: String,
    val response: Response,
) {

    /**
     * Rebuilt on each access; byte fields become comma-joined signed decimals, so bytes 0x01 0xFF
     * give "1,-1".
     */
    internal val asAPIObject: PasskeyApi.PasskeyAuthenticationData
        get() = try {
            PasskeyApi.PasskeyAuthenticationData.Success(
                clientData = response.clientDataJSON.decodeBase64String(),
                authenticatorData = response.authenticatorData.decodeBase64Bytes().joinToString(separator = ",") { it.toString() },
                signature = response.signature.decodeBase64Bytes().joinToString(separator = ",") { it.toString() },
                rawId = rawId,
                userHandle = response.userHandle,
            )
        } catch (e: Throwable) {
            // A null exception message becomes an empty string.
            PasskeyApi.PasskeyAuthenticationData.Error(e.message.orEmpty())
        }

    @Serializable
    data class Response(
        val clientDataJSON: String,
        val authenticatorData: String,
        val signature: String,
        val userHandle: String
    )
}
