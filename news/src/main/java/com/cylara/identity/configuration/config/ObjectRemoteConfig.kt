package com.cylara.identity.configuration.config

import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.network.parser.decodeFromString

import kotlinx.serialization.KSerializer

/**
 * To be used for RemoteConfig parameters that need to be deserialized into a Data Class
 */
interface ObjectRemoteConfig<T> : RemoteConfig<T> {

    /**
     * Used to decode the JSON string; a decode failure yields defaultValue, never an exception.
     */
    val serializer: KSerializer<T>

    override fun getValue(remoteConfigProvider: RemoteConfigProvider): T {
        // Fall back to the defaultValue when there is no JSON or it can't be parsed
        val jsonString =
            remoteConfigProvider.getJsonConfig(key) ?: return defaultValue

        // Malformed or mismatched JSON is caught here, so callers always get a value of type T.
        return runCatching {
            decodeFromString(serializer, jsonString)
        }.getOrDefault(defaultValue)
    }
}
