/*
 * Builds the VPPA re-opt-in screen on the base authentication view model. The validators, the
 * third-party coordinator, the config source and the user coordinator all go to the base. This
 * class adds only the attachment of the opt-in handling and the alternative authentication.
 */
package com.cylara.identity.viewmodels

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.viewmodels.base.BaseAuthenticationViewModel

/**
 * The VPPA re-opt-in screen: the user accepts the opt-ins again, then the third-party login that
 * led here is repeated with the same token.
 */
class VPPAReOptInViewModel(
    pageName: PageName,
    emailValidator: EmailValidator,
    passwordValidator: PasswordValidator,
    coordinator: ThirdPartyAuthCoordinator,
    remoteConfigProvider: RemoteConfigDataSource,
    userAuthenticationCoordinator: UserAuthenticationCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : BaseAuthenticationViewModel(
    pageName,
    emailValidator,
    passwordValidator,
    coordinator,
    remoteConfigProvider,
    userAuthenticationCoordinator,
    analyticsDispatcher = analyticsDispatcher
) {
    /**
     * Both are attached when the view model is built, on its viewModelScope, so whatever they
     * launch there is cancelled when the view model is cleared.
     */
    init {
        onAttachOptIns(viewModelScope, this)
        onAttachAlternativeAuthentication(viewModelScope, this)
    }
}
