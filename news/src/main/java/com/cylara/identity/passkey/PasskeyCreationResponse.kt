/*
 * Turns a serialized passkey creation result into PasskeyApi registration data by decoding the
 * base64 client data to text and the attestation object to bytes.
 */
package com.cylara.identity.passkey

import com.cylara.identity.network.api.PasskeyApi
import io.ktor.util.decodeBase64Bytes
import io.ktor.util.decodeBase64String
import kotlinx.serialization.Serializable

@Serializable
data class PasskeyCreationResponse(
    val id: String,
    val type: String,
    val rawId: String,
    val response: Response
) {

    /**
     * Both fields hold base64 text, which is decoded again each time asAPIObject is read.
     */
    @Serializable
    data class Response(
        val clientDataJSON : String,
        val attestationObject: String,
    )

    // The attestation object is passed on as its decoded bytes, comma-separated as signed decimals.
    internal val asAPIObject: PasskeyApi.PasskeyRegistrationData
        get() = runCatching {
            // rawId is passed through without decoding.
            PasskeyApi.PasskeyRegistrationData.Success(
                clientData = response.clientDataJSON.decodeBase64String(),
                keyData = response.attestationObject.decodeBase64Bytes()
                    .joinToString(",") { it.toString() },
                rawId = rawId
            )
        }.getOrElse {
            // Any decoding failure lands here, and a null exception message becomes an empty
            // string.
            PasskeyApi.PasskeyRegistrationData.Error(it.message.orEmpty())
        }
}
