/*
 * Serializable passkey device record.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PasskeyDeviceData(
    @SerialName("_id")
    override val id: String,
    override val deviceName: String,
) : PasskeyDevice {
    companion object {
        /**
         * Placeholder device with blank fields.
         */
        fun empty(): PasskeyDeviceData {
            return PasskeyDeviceData(
                id = "",
                deviceName = "",
            )
        }
    }
}
