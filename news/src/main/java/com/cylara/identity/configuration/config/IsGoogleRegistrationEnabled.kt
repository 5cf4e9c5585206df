/*
 * Boolean flag read under its key, with true as the fallback.
 */
package com.cylara.identity.configuration.config

object IsGoogleRegistrationEnabled : BooleanRemoteConfig {
    override val key: String = "isGoogleRegistrationEnabled"
    override val defaultValue: Boolean = true
}
