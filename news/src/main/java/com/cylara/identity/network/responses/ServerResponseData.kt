/*
 * Decodes a reply that carries only the result and the transaction reference.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
class ServerResponseData(
    override val result: ServerResultData,
    override val idm_tx_ref: String = "",
) : ServerResponse
