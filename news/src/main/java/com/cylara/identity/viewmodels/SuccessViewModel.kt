/*
 * Supplies the success screen's link settings from remote config, computed once on first access.
 */
package com.cylara.identity.viewmodels

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel

class SuccessViewModel(
    pageName: PageName,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher) {

    /**
     * This is null on any page other than SUCCESS. Remote config is still queried in that case,
     * because `takeIf` runs after the call.
     */
    val linkConfig by lazy {
        remoteConfigDataSource.successScreenLinkConfig()
            .takeIf { pageName == PageName.SUCCESS }
    }
}
