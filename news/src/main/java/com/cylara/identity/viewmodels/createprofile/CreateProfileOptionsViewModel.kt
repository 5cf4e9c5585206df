/*
 * Exposes the data for the profile-creation options screen on top of the shared authentication
 * base view model. Construction wires opt-in handling and alternative sign-in handling into
 * viewModelScope. Three remote-config values are then read lazily, so each is fetched on its first
 * access and kept for the life of the view model.
 */
package com.cylara.identity.viewmodels.createprofile

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.configuration.models.ValuePropsConfigRow
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.viewmodels.base.BaseAuthenticationViewModel

class CreateProfileOptionsViewModel(
    pageName: PageName,
    emailValidator: EmailValidator,
    passwordValidator: PasswordValidator,
    thirdPartyAuthCoordinator: ThirdPartyAuthCoordinator,
    remoteConfigDataSource: RemoteConfigDataSource,
    authCoordinator: UserAuthenticationCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : BaseAuthenticationViewModel(
    pageName = pageName,
    emailValidator = emailValidator,
    passwordValidator = passwordValidator,
    thirdPartyAuthCoordinator = thirdPartyAuthCoordinator,
    remoteConfigDataSource = remoteConfigDataSource,
    authCoordinator = authCoordinator,
    analyticsDispatcher = analyticsDispatcher
) {

    init {
        // Opt-ins are attached before alternative authentication, and both calls receive
        // viewModelScope and this instance, so both run before any lazy property below is read.
        onAttachOptIns(viewModelScope, this)
        onAttachAlternativeAuthentication(viewModelScope, this)
    }

    val remoteHeaderTitle: String by lazy {
        remoteConfigDataSource.createYourNBCUniversalProfileHeading()
    }

    val isValuePropViewEnabled: Boolean by lazy {
        remoteConfigDataSource.isValuePropViewEnabled
    }

    /**
     * toList() gives the screen its own List copy of whatever the data source returns, built once
     * on first access.
     */
    val valuePropsConfig : List<ValuePropsConfigRow> by lazy {
        remoteConfigDataSource.valuePropsConfig().toList()
    }
}
