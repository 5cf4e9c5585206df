/*
 * Lets a Boolean setting declare only its key and default, passing both to the provider's Boolean
 * lookup.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.configuration.RemoteConfigProvider

interface BooleanRemoteConfig : RemoteConfig<Boolean> {
    override fun getValue(remoteConfigProvider: RemoteConfigProvider) =
        remoteConfigProvider.getConfigBoolean(key, defaultValue)
}
