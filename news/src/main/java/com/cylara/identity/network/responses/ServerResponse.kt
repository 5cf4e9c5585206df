package com.cylara.identity.network.responses

/**
 * The envelope of every identity service reply: [result] tells the outcome (code 200 is success)
 * and [idm_tx_ref] is the transaction reference of the request.
 */
interface ServerResponse {
    val result: ServerResult
    val idm_tx_ref: String

    /**
     * Only exactly 200 counts as success; any other code, another 2xx included, is a failure.
     */
    val successful: Boolean
        get() = result.code == 200
}
