package com.cylara.identity.model

/**
 * The external link that the success screen offers: a titled button that opens [url].
 */
data class SuccessScreenLinkConfiguration(
    val buttonTitle: String,
    val description: String?,
    val title: String?,
    val url: String,
)
