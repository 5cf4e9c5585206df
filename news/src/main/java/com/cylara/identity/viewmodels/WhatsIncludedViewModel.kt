package com.cylara.identity.viewmodels

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel

/**
 * The "what's included" screen: its call to action depends on whether the user is logged in.
 */
class WhatsIncludedViewModel(
    pageName: PageName,
    private val sharedSettingsHelper: SharedSettingsHelper,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher) {

    /**
     * Read on each call, not kept from construction, so a sign-in or sign-out since then is seen.
     */
    fun isAuthenticated(): Boolean = sharedSettingsHelper.isAuthenticated
}
