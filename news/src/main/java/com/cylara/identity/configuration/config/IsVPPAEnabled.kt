package com.cylara.identity.configuration.config

/**
 * If this is true, VPPA flow will be displayed.
 * If this is false, the VPPA screen will be skipped.
 */
internal object IsVPPAEnabled : BooleanRemoteConfig {

    override val key: String
        get() = "isVPPAEnabled"

    /**
     * Defaults to false, so the VPPA screen is skipped without a remote value.
     */
    override val defaultValue: Boolean
        get() = false
}
