/*
 * Boolean logging flag read under its key, with true as the fallback.
 */
package com.cylara.identity.configuration.config

object IsDatadogLoggingEnabled : BooleanRemoteConfig {
    override val key = "isDatadogLoggingEnabled"
    override val defaultValue: Boolean = true
}
