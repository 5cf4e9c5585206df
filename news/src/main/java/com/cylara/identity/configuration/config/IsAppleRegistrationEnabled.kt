/*
 * Boolean flag read under its key, with true as the fallback.
 */
package com.cylara.identity.configuration.config

object IsAppleRegistrationEnabled : BooleanRemoteConfig {
    override val key: String = "isAppleRegistrationEnabled"
    override val defaultValue: Boolean = true
}
