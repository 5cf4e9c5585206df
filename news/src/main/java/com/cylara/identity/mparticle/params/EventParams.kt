/*
 * Holds Page View parameters. launchingReferringPage defaults to the resolved referringPage, so
 * omitting both yields "None".
 */
package com.cylara.identity.mparticle.params

/**
 * Parameters for Page View events in mParticle
 */
data class EventParams(
    val pageName: String,
    val registrationReferrer: String = "NBC Login",
    val referringPage: String = "None",
    val pageType: String? = null,
    val openType: String? = null,
    val launchingReferringPage: String = referringPage,
) {
    companion object
}
