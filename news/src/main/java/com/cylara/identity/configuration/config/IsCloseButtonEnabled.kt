/*
 * Boolean flag for the close button, with true as the fallback.
 */
package com.cylara.identity.configuration.config

object IsCloseButtonEnabled : BooleanRemoteConfig {
    override val key: String = "isCloseButtonEnabled"
    override val defaultValue: Boolean = true
}
