package com.cylara.identity.configuration.config

/**
 * If this is true, the Email text field for Signup will be validated with ZeroBounce API.
 * If this is false, no such validation will occur before showing the Password step.
 */
internal object IsZeroBounceEnabled : BooleanRemoteConfig {

    override val key: String
        get() = "isZeroBounceEnabled"

    /**
     * Defaults to true, so signup emails are validated even without a remote value.
     */
    override val defaultValue: Boolean
        get() = true
}
