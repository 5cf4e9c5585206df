/*
 * Lets a Double setting declare only its key and default, passing both to the provider's Double
 * lookup.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.configuration.RemoteConfigProvider

interface DoubleRemoteConfig : RemoteConfig<Double> {
    override fun getValue(remoteConfigProvider: RemoteConfigProvider): Double =
        remoteConfigProvider.getConfigDouble(key, defaultValue)
}
