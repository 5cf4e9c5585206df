/*
 * Boolean flag read under its key, with true as the fallback.
 */
package com.cylara.identity.configuration.config

object IsAppleAuthenticationEnabled : BooleanRemoteConfig {
    override val key: String = "isAppleAuthenticationEnabled"
    override val defaultValue: Boolean = true
}
