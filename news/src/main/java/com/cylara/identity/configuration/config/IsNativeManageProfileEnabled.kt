/*
 * Declares a boolean remote-config flag whose default value is false.
 */
package com.cylara.identity.configuration.config

internal object IsNativeManageProfileEnabled : BooleanRemoteConfig {
    override val key: String
        get() = "isNativeManageProfileEnabled"
    override val defaultValue: Boolean
        get() = false
}
