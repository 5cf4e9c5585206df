/*
 * Turns a JSON array of field names into field configurations for email-only registration. The raw
 * string is fetched by key, decoded as strings, mapped through the input field parser, and then
 * wrapped. An absent key returns the empty default.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.model.DataInputFieldConfiguration
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.network.exceptions.ParseException
import com.cylara.identity.network.parser.decodeFromString
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.serializer

object EmailOnlyFirstPartyDataFieldsConfig : RemoteConfig<Array<DataInputFieldConfiguration>> {
    override val key: String = "emailOnlyRegistrationFirstPartyDataConfiguration"
    /**
     * The same empty array instance is returned on every call that finds no config.
     */
    override val defaultValue: Array<DataInputFieldConfiguration> = arrayOf()

    override fun getValue(remoteConfigProvider: RemoteConfigProvider): Array<DataInputFieldConfiguration> {
        val configValue = remoteConfigProvider.getJsonConfig(key)
            ?: return defaultValue

        // Unlike the data layer config, a decode failure here is rethrown as a ParseException, so
        // callers must handle it, e.g. a JSON object instead of an array throws.
        val deserialized =
            runCatching {
                decodeFromString(
                    ArraySerializer(String.serializer()),
                    configValue,
                )
            }.getOrElse { throw ParseException(configValue, it) }
                .map { FirstPartyDataInputField.parse(it) }

        // Every listed field is forced required and visible; for example, two names give two
        // required, visible entries.
        return deserialized.map { DataInputFieldConfiguration(it, required = true, visible = true) }
            .toTypedArray()
    }
}
