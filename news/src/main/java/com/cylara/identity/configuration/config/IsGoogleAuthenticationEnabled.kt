/*
 * Boolean flag read under its key, with true as the fallback.
 */
package com.cylara.identity.configuration.config

object IsGoogleAuthenticationEnabled : BooleanRemoteConfig {
    override val key: String = "isGoogleAuthenticationEnabled"
    override val defaultValue: Boolean = true
}
