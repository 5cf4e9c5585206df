/*
 * Declares a boolean remote-config flag whose default value is false.
 */
package com.cylara.identity.configuration.config

internal object IsSMSConsentEnabled : BooleanRemoteConfig {
    override val key: String
        get() = "isSMSConsentEnabled"
    override val defaultValue: Boolean
        get() = false
}
