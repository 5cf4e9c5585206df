/*
 * Boolean flag for email-only registration, with false as the fallback.
 */
package com.cylara.identity.configuration.config

object IsEmailOnlyRegistrationEnabled : BooleanRemoteConfig {
    override val key: String = "isEmailOnlyRegistrationEnabled"
    override val defaultValue: Boolean = false
}
