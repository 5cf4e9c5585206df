/*
 * Contract pairing a config key and default with a provider-driven value reader.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.configuration.RemoteConfigProvider

interface RemoteConfig<T> {
    val key: String
    val defaultValue: T

    fun getValue(remoteConfigProvider: RemoteConfigProvider): T
}
