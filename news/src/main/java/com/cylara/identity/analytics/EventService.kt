/*
 * Keeps one shared set of event parameters for the SDK's internal analytics and attaches it to
 * each page-load, click and error event passed to the injected logger. The parameters start with
 * blank page fields and the launch open type. Each send method first updates the current page
 * through updatePageName, so the referring page follows the last page seen, and then passes the
 * updated parameters on.
 */
package com.cylara.identity.analytics

import com.cylara.identity.ensureIdentitySdkStarted
import com.cylara.identity.IdentityKoinComponent
import com.cylara.identity.mparticle.AnalyticsLogger
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.OpenType
import com.cylara.identity.mparticle.params.PageName

import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic

import org.koin.core.component.inject

/**
 * Analytics singleton that can be called from anywhere in the SDK.
 * Only the internal module can use this, the host app should not use this.
 */
internal object EventService : IdentityKoinComponent, AnalyticsDispatcher {
    /**
     * Holds the current parameters, and every read and write of eventParams goes through this
     * atomic reference.
     */
    private val eventParamsReference: AtomicRef<EventParams> = atomic(
        EventParams(
            pageName = "",
            registrationReferrer = "",
            referringPage = "",
            pageType = null,
            openType = OpenType.Launch.openTypeEventName
        )
    )

    private val analyticsLogger: AnalyticsLogger by inject()

    /**
     * Runs once, on first access to the object, so the SDK is started before any event is sent.
     */
    init {
        ensureIdentitySdkStarted()
    }

    override var eventParams: EventParams
        get() {
            ensureIdentitySdkStarted()
            return eventParamsReference.value
        }
        internal set(value) {
            eventParamsReference.value = value
        }

    /**
     * Builds a copy from the current parameters that keeps the current page name and page type.
     */
    override fun set(openType: OpenType, registrationReferrer: String, referringPage: String) {
        val current = eventParams
        eventParams = current.copy(
            current.pageName,
            registrationReferrer,
            referringPage,
            current.pageType,
            openType.openTypeEventName,
            referringPage
        )
    }

    // The previous page becomes the referring page, falling back to the stored one when blank.
    private fun updatePageName(pageName: PageName) {
        // A repeat event on the same page returns early, so referringPage is not overwritten with
        // the current page itself.
        if (pageName.pageEventName == eventParams.pageName) return
        // For example, with pageName "home" and referringPage "launch", moving to "settings" gives
        // pageName "settings" and referringPage "home". While pageName is still the initial blank,
        // "launch" is kept.
        eventParams = eventParams.copy(
            pageName = pageName.pageEventName,
            referringPage = eventParams.pageName.ifBlank { eventParams.referringPage },
            pageType = pageName.pageType.pageTypeEventName
        )
    }

    override fun sendPageLoaded(
        pageName: PageName
    ) {
        updatePageName(pageName)
        analyticsLogger.pageLoaded(eventParams)
    }

    override fun sendClickEvent(
        clickLocation: ClickLocation,
        pageName: PageName,
        vararg arguments: String
    ) {
        updatePageName(pageName)
        // The page's click event name is placed ahead of any caller arguments in the array given
        // to the logger.
        analyticsLogger.clickAction(
            clickLocation,
            eventParams,
            arrayOf(pageName.clickEventName, *arguments)
        )
    }

    override fun logError(
        pageName: PageName,
        description: String,
        errorType: ErrorType,
        errorSystem: ErrorSystem,
        zeroBounceStatus: String?
    ) {
        updatePageName(pageName)
        analyticsLogger.logError(eventParams, description, errorType, errorSystem, zeroBounceStatus)
    }
}
