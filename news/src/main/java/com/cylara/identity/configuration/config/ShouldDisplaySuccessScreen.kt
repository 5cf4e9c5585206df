package com.cylara.identity.configuration.config

/**
 * If this is true, the success screen will be displayed.
 * If this is false, the success screen will be skipped.
 */
internal object ShouldDisplaySuccessScreen : BooleanRemoteConfig {

    override val key: String
        get() = "shouldDisplaySuccessScreen"
    override val defaultValue: Boolean
        get() = true
}
