/*
 * Reads the shipping-address visibility setting as JSON from the provider and decodes it into
 * ShippingAddressVisibility. A missing JSON string or any exception during decoding returns the
 * default instead, which the getter builds fresh as ShippingAddressVisibility() on each access.
 * Because the declared result type is ShippingAddressVisibilityModel, both the decoded value and
 * the default must be assignable to it.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.model.ShippingAddressVisibility
import com.cylara.identity.model.ShippingAddressVisibilityModel
import com.cylara.identity.network.parser.decodeFromString

internal object ShippingAddressConfiguration :
    RemoteConfig<ShippingAddressVisibilityModel> {
    override val key: String
        get() = "shippingAddressConfiguration"
    override val defaultValue: ShippingAddressVisibility
        get() = ShippingAddressVisibility()

    override fun getValue(remoteConfigProvider: RemoteConfigProvider): ShippingAddressVisibilityModel {
        // Fall back to the defaultValue when there is no JSON or it can't be parsed
        val jsonString =
            remoteConfigProvider.getJsonConfig(key) ?: return defaultValue

        return runCatching {
            decodeFromString<ShippingAddressVisibility>(
                model = jsonString
            )
        }.getOrDefault(defaultValue)
    }
}
