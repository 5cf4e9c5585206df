/*
 * Carries the page context and sign-out type for one sign-out analytics event.
 */
package com.cylara.identity.mparticle.params

data class SignOutEventParams(
    val pageName: String,
    val pageType: String?,
    val referringPage: String = "None",
    val signOutType: SignOutType = SignOutType.Manual
)
