/*
 * Serializable passkey auth context whose metadata falls back to PasskeyMetadataData.empty() when
 * absent.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
class PasskeyAuthContextData(
    override val authId: String,
    override val metadata: PasskeyMetadataData = PasskeyMetadataData.empty()
) : PasskeyAuthContext {
    companion object {
        /**
         * Placeholder with a blank authId and default metadata.
         */
        fun empty(): PasskeyAuthContextData {
            return PasskeyAuthContextData(
                authId = ""
            )
        }
    }
}
