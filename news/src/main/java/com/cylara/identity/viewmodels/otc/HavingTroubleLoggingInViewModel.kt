/*
 * Supplies the contact-support link for the trouble-logging-in page, passing the page name and
 * analytics dispatcher to the base view model.
 */
package com.cylara.identity.viewmodels.otc

import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.config.contactSupportWithLanguage
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel

/**
 * ViewModel for the "Having Trouble Logging In" page.
 */
class HavingTroubleLoggingInViewModel(
    pageName: PageName,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : SimpleEventDispatcherViewModel(
    pageName = pageName,
    analyticsDispatcher = analyticsDispatcher,
) {
    /**
     * A getter with no backing field, so each read returns the link from whatever
     * IdentityMobileConfig.data holds at that moment.
     */
    val contactSupportUrl: String
        get() {
            val data = IdentityMobileConfig.data
            return data.links.contactSupportWithLanguage
        }
}
