/*
 * Gets a string setting by passing both key and defaultValue to the provider's getConfigString.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.configuration.RemoteConfigProvider

interface StringRemoteConfig : RemoteConfig<String> {
    override fun getValue(remoteConfigProvider: RemoteConfigProvider): String =
        remoteConfigProvider.getConfigString(key, defaultValue)
}
