/*
 * Boolean flag read under its key, with true as the fallback.
 */
package com.cylara.identity.configuration.config

object IsFacebookRegistrationEnabled : BooleanRemoteConfig {
    override val key: String = "isFacebookRegistrationEnabled"
    override val defaultValue: Boolean = true
}
