/*
 * Declares a boolean remote-config flag whose default value is false.
 */
package com.cylara.identity.configuration.config

internal object IsNativePasswordResetScreenEnabled : BooleanRemoteConfig {
    override val key: String
        get() = "isNativePasswordResetScreenEnabled"
    override val defaultValue: Boolean
        get() = false
}
