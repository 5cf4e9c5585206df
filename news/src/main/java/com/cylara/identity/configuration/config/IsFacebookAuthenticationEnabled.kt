/*
 * Boolean flag read under its key, with true as the fallback.
 */
package com.cylara.identity.configuration.config

object IsFacebookAuthenticationEnabled : BooleanRemoteConfig {
    override val key: String = "isFacebookAuthenticationEnabled"
    override val defaultValue: Boolean = true
}
