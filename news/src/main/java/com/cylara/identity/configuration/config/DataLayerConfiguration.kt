/*
 * Reads a JSON config string from the provider and decodes it into a data layer model. A missing
 * key, an undecodable payload or a decoded null all produce a default model.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.model.DataLayerConfigurationModel
import com.cylara.identity.network.exceptions.ParseException
import com.cylara.identity.network.parser.decodeFromString
import kotlinx.serialization.builtins.nullable

object DataLayerConfiguration : RemoteConfig<DataLayerConfigurationModel> {
    override val key = "dataLayerConfig"
    /**
     * The getter builds a new model on every access, so callers never share one default instance.
     */
    override val defaultValue: DataLayerConfigurationModel
        get() = DataLayerConfigurationModel()

    override fun getValue(remoteConfigProvider: RemoteConfigProvider): DataLayerConfigurationModel {
        val configValue = remoteConfigProvider.getJsonConfig(key)
            ?: return defaultValue

        // A config that cannot be parsed falls back to the default value
        return runCatching<DataLayerConfigurationModel?> {
            // The nullable serializer lets a JSON literal null decode without an error; the
            // trailing elvis then turns that null into the default.
            decodeFromString(DataLayerConfigurationModel.serializer().nullable, configValue)
        }.getOrElse {
            runCatching { throw ParseException(configValue, it) }
            null
        } ?: defaultValue
    }
}
