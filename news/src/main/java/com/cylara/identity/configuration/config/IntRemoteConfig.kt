/*
 * Lets an Int setting declare only its key and default, passing both to the provider's Int lookup.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.configuration.RemoteConfigProvider

interface IntRemoteConfig : RemoteConfig<Int> {
    override fun getValue(remoteConfigProvider: RemoteConfigProvider): Int =
        remoteConfigProvider.getConfigInt(key, defaultValue)
}
