/*
 * Declares a boolean remote-config flag whose default value is false.
 */
package com.cylara.identity.configuration.config

internal object IsPasskeyFlowEnabled : BooleanRemoteConfig {
    override val key: String
        get() = "isPasskeyFlowEnabled"
    override val defaultValue: Boolean
        get() = false
}
