/*
 * Declares a boolean remote-config flag whose default value is false.
 */
package com.cylara.identity.configuration.config

internal object IsOTCAuthenticationFlowEnabled : BooleanRemoteConfig {
    override val key: String
        get() = "isOTCAuthenticationFlowEnabled"
    override val defaultValue: Boolean
        get() = false
}
