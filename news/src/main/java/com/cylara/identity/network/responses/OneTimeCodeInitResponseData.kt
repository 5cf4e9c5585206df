/*
 * Serializable concrete form of the one-time-code init reply.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

/**
 * If the authcontext field is missing, it decodes to a context with an empty auth id.
 */
@Serializable
public class OneTimeCodeInitResponseData(
    override val result: ServerResultData,
    override val idm_tx_ref: String,
    override val authcontext: OneTimeCodeAuthContextData = OneTimeCodeAuthContextData("")
) : OneTimeCodeInitResponse
