/*
 * Boolean flag read under its key, with false as the fallback.
 */
package com.cylara.identity.configuration.config

object IsCovaticEnabled : BooleanRemoteConfig {
    override val key = "isCovaticEnabled"
    override val defaultValue: Boolean = false
}
