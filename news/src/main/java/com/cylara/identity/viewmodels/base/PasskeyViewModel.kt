package com.cylara.identity.viewmodels.base

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.mparticle.params.PageName

/**
 * The ViewModel for the passkey screens, sending analytics events for the given page.
 *
 * @param pageName The page where the passkey prompt is displayed.
 * @param analyticsDispatcher The dispatcher for sending analytics events.
 */
class PasskeyViewModel(
    pageName: PageName,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher)
