package com.cylara.identity.configuration.config

/**
 * If this is false, we will not show ad explainer text on the onboarding screen.
 * If this is true, we will show ad explainer text on the onboarding screen.
 */
internal object ShouldShowAdExplainer : BooleanRemoteConfig {

    override val key: String
        get() = "shouldShowAdExplainer"
    /**
     * Defaults to true, so the ad explainer shows without a remote value.
     */
    override val defaultValue: Boolean
        get() = true
}
