package com.cylara.identity.viewmodels.base

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName

/**
 * A base [ViewModel] that simplifies sending analytics events.
 *
 * It automatically includes the `pageName` in all event calls and delegates the actual
 * dispatching to an [AnalyticsDispatcher]. This reduces boilerplate code in subclasses.
 *
 * @param pageName The page name for analytics context.
 * @param analyticsDispatcher The dispatcher for sending analytics events.
 */
abstract class SimpleEventDispatcherViewModel(pageName: PageName, analyticsDispatcher: AnalyticsDispatcher):
    ViewModel(),
    AnalyticsDispatcher by analyticsDispatcher
{
    // Kept as a property so the overloads below can pass it; subclasses read it for their own
    // events.
    val pageName: PageName = pageName

    /**
     * Sends a "Page Loaded" analytics event for the current [pageName].
     */
    fun sendPageLoaded() = sendPageLoaded(pageName = pageName)

    /**
     * Sends a click event for the current [pageName].
     *
     * @param clickLocation The [ClickLocation] of the clickable element.
     */
    fun sendClickEvent(clickLocation: ClickLocation) = sendClickEvent(clickLocation = clickLocation, pageName = pageName)

    /**
     * Sends a click event with additional arguments for the current [pageName].
     *
     * @param clickLocation The [ClickLocation] of the clickable element.
     * @param arguments Additional string arguments for the event.
     */
    fun sendClickEvent(clickLocation: ClickLocation, arguments: Array<String>) =
        sendClickEvent(clickLocation = clickLocation, pageName = pageName, arguments = arguments)

    /**
     * Logs an error event for the current [pageName].
     *
     * @param description The error description.
     * @param errorType The [ErrorType] of the error.
     * @param errorSystem The [ErrorSystem] where the error occurred.
     * @param zeroBounceStatus Optional status for email validation errors.
     */
    fun logError(
        description: String,
        errorType: ErrorType,
        errorSystem: ErrorSystem,
        zeroBounceStatus: String? = null,
    ) =
        logError(pageName = pageName, description = description, errorType = errorType,
            errorSystem = errorSystem, zeroBounceStatus = zeroBounceStatus)
}
