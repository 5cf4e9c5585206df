/*
 * Holds the page name and optional page type for a profile-update event.
 */
package com.cylara.identity.mparticle.params

data class UpdateProfileEventParams(
    val pageName: String,
    val pageType: String? = null
)
