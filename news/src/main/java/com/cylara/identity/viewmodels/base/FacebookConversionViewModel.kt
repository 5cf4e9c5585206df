package com.cylara.identity.viewmodels.base

/**
 * Decides whether to offer the Facebook conversion flow and where its add-password page lives.
 */
interface FacebookConversionViewModel {

    /**
     * Defines whether the Facebook conversion flow is enabled
     */
    val isFacebookConversionEnabled: Boolean

    /**
     * Returns Add password url string with added parameters and encoded to meet browser compatibility
     */
    val addPasswordUrl: String
}
