/*
 * Server reply contract that lists passkey devices beside the shared result and transaction
 * reference.
 */
package com.cylara.identity.network.responses

interface PasskeyDevicesResponse: ServerResponse {
    override val idm_tx_ref: String
    override val result: ServerResult

    val devices: List<PasskeyDevice>
}
