/*
 * Serializable passkey init reply carrying the server result, transaction reference and auth
 * context; an absent authcontext decodes to PasskeyAuthContextData.empty().
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
class PasskeyInitResponseData(
    override val result: ServerResultData,
    override val idm_tx_ref: String,
    override val authcontext: PasskeyAuthContextData = PasskeyAuthContextData.empty()
): PasskeyInitResponse
