/*
 * Serializable server reply with one passkey device; if the device field is missing, it decodes to
 * PasskeyDeviceData.empty().
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
class PasskeyDeviceResponseData(
    override val result: ServerResultData,
    override val idm_tx_ref: String,
    override val device: PasskeyDeviceData = PasskeyDeviceData.empty()
    ) : PasskeyDeviceResponse
