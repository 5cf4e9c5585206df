/*
 * Declares a boolean remote-config flag whose default value is false.
 */
package com.cylara.identity.configuration.config

internal object IsValuePropViewEnabled : BooleanRemoteConfig {

    override val key: String
        get() = "isValuePropViewEnabled"

    override val defaultValue: Boolean
        get() = false
}
