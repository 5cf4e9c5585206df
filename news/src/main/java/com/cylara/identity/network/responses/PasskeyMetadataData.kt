/*
 * Holds passkey request metadata as a kotlinx-serializable implementation of PasskeyMetadata,
 * where every field is a string and all but challenge and timeout default to empty.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The relyingPartyId property is read from and written to the serialized key _relyingPartyId,
 * while every other property uses its own name.
 */
@Serializable
class PasskeyMetadataData(
    override val challenge: String,
    override val timeout: String,
    override val allowCredentials: String = "",
    override val excludeCredentials: String = "",
    override val userVerification: String = "",
    override val attestationPreference: String = "",
    override val authenticatorSelection: String = "",
    override val pubKeyCredParams: String = "",

    @SerialName("_relyingPartyId")
    override val relyingPartyId: String = "",

    override val relyingPartyName: String = "",
    override val userName: String = "",
    override val userId: String = "",
    override val displayName: String = ""
) : PasskeyMetadata {
    companion object {
        /**
         * Builds an instance in which every field is an empty string.
         */
        fun empty(): PasskeyMetadataData = PasskeyMetadataData(
            challenge = "",
            timeout = ""
        )
    }
}
