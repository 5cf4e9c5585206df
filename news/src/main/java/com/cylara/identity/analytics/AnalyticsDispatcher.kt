package com.cylara.identity.analytics

import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.OpenType
import com.cylara.identity.mparticle.params.PageName

/**
 * Contract for SDK-internal screen analytics; implementations keep shared event parameters and
 * stamp them onto each page, click and error event.
 */
interface AnalyticsDispatcher {

    /**
     * The parameters included in every event.
     */
    val eventParams: EventParams

    /**
     * Sets specified values for every event.
     *
     * @param openType the launch environment
     * @param registrationReferrer the url from which the user was redirected to
     * @param referringPage info about the referring page
     */
    fun set(openType: OpenType, registrationReferrer: String, referringPage: String)

    /**
     * Sends a page loaded event to MParticle.
     *
     * @param pageName name of the page
     */
    fun sendPageLoaded(pageName: PageName)

    /**
     * Sends a click event to MParticle without additional arguments.
     *
     * @param clickLocation the button that was clicked
     * @param pageName name of the page
     */
    fun sendClickEvent(clickLocation: ClickLocation, pageName: PageName) {
        // Delegates with an empty vararg so both overloads take the same path and the event
        // carries no custom attributes.
        sendClickEvent(clickLocation, pageName, *emptyArray<String>())
    }

    /**
     * Sends a click event to MParticle.
     *
     * @param clickLocation the button that was clicked
     * @param pageName name of the page
     * @param arguments the custom key value pair attributes
     */
    fun sendClickEvent(clickLocation: ClickLocation, pageName: PageName, vararg arguments: String)

    /**
     * Sends an error to MParticle.
     *
     * @param description the reason for the error
     * @param errorType type of error
     * @param errorSystem the system that caused the error
     */
    fun logError(pageName: PageName, description: String, errorType: ErrorType, errorSystem: ErrorSystem, zeroBounceStatus: String? = null)
}
