/*
 * Boolean flag read under its key, with false as the fallback.
 */
package com.cylara.identity.configuration.config

object IsGoogleSmartLockEnabled : BooleanRemoteConfig {
    override val key: String = "isGoogleSmartLockEnabled"
    override val defaultValue: Boolean = false
}
