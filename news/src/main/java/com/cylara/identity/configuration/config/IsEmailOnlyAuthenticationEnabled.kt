/*
 * Boolean flag read under its key with false as the fallback; its deprecation makes every use
 * raise a compiler warning.
 */
package com.cylara.identity.configuration.config

@Deprecated("Flag was removed from the backend and should not be used anymore")
object IsEmailOnlyAuthenticationEnabled : BooleanRemoteConfig {
    override val key: String = "isEmailOnlyAuthenticationEnabled"
    override val defaultValue: Boolean = false
}
