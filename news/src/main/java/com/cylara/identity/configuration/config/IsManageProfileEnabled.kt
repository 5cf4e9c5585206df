/*
 * Boolean flag for profile management, with false as the fallback.
 */
package com.cylara.identity.configuration.config

object IsManageProfileEnabled : BooleanRemoteConfig {
    override val key: String = "isManageProfileEnabled"
    override val defaultValue: Boolean = false
}
