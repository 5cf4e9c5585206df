/*
 * Reads ValuePropsConfigRow entries from JSON under the valuePropsConfig key. If the JSON is
 * missing or fails to decode, getValue returns an empty array; otherwise each kept row is rebuilt
 * through the ValuePropsConfigRow constructor that takes a row.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.configuration.models.ValuePropsConfigRow
import com.cylara.identity.network.parser.decodeFromString

internal object ValuePropsConfig : RemoteConfig<Array<ValuePropsConfigRow>> {

    override val key: String
        get() = "valuePropsConfig"

    override val defaultValue: Array<ValuePropsConfigRow>
        get() = emptyArray()

    override fun getValue(remoteConfigProvider: RemoteConfigProvider): Array<ValuePropsConfigRow> {
        val jsonString =
            remoteConfigProvider.getJsonConfig(key) ?: return defaultValue

        // Rows with neither text nor an icon source are dropped
        return runCatching {
            // Example: a row with text " " and icon src "" is dropped, while text "" with a
            // non-blank src is kept; if every row is dropped, the result is empty.
            decodeFromString<Array<ValuePropsConfigRow>>(jsonString)
        }.getOrNull()?.filter { it.text.isNotBlank() || it.icon.src.isNotBlank() }
            ?.map { valuePropsConfigRow ->
                ValuePropsConfigRow(valuePropsConfigRow)
            }?.toTypedArray() ?: defaultValue
    }
}
