/*
 * Serializable form of the device-list reply; a missing devices field decodes to an empty list.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
class PasskeyDevicesResponseData(
    override val result: ServerResultData,
    override val idm_tx_ref: String,
    override val devices: List<PasskeyDeviceData> = emptyList()
) : PasskeyDevicesResponse
