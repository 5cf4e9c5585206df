/*
 * Boolean flag read under its key, with false as the fallback.
 */
package com.cylara.identity.configuration.config

object IsFacebookConversionEnabled : BooleanRemoteConfig {
    override val key = "isFacebookConversionEnabled"
    override val defaultValue: Boolean = false
}
