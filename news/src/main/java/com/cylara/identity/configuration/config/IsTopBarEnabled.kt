package com.cylara.identity.configuration.config

/**
 * If this is true, show top bar navigation instead of up icon in the toolbar where applicable.
 * If this is false, show up icon in the toolbar instead of top bar navigation where applicable.
 */
internal object IsTopBarEnabled : BooleanRemoteConfig {

    override val key: String
        get() = "isTopBarEnabled"

    /**
     * Defaults to true, so the top bar shows even when no remote value is fetched.
     */
    override val defaultValue: Boolean
        get() = true
}
