/*
 * Server reply carrying a result, transaction reference and one passkey device.
 */
package com.cylara.identity.network.responses

sealed interface PasskeyDeviceResponse : ServerResponse {
    override val result: ServerResult
    override val idm_tx_ref: String
    val device: PasskeyDevice
}
