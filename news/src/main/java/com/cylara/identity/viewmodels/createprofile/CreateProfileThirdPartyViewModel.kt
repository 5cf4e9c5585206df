/*
 * Drives third-party sign-up (Google, Facebook, Apple) from a screen that also collects
 * first-party data and opt-ins. UI state comes straight from the third-party coordinator's uiState
 * flow. The submit button's enabled flag combines first-party validity with opt-in readiness, both
 * provided by the DataInputViewModel base. Each register call launches a coroutine in
 * viewModelScope and forwards the provider token to the coordinator. It also passes the current
 * registration data, the VPPA and SMS consent values and the opt-in selection, all of which are
 * read inside that coroutine.
 */
package com.cylara.identity.viewmodels.createprofile

import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.ext.and
import com.cylara.identity.ext.getCurrentUserOptInsSelection
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.DataInputViewModel
import com.cylara.identity.viewmodels.views.AuthenticationViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CreateProfileThirdPartyViewModel(
    pageName: PageName,
    private val coordinator: ThirdPartyAuthCoordinator,
    remoteConfigDataSource: RemoteConfigDataSource,
    authCoordinator: UserAuthenticationCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : DataInputViewModel(
    pageName = pageName,
    null,
    remoteConfigDataSource = remoteConfigDataSource,
    authCoordinator = authCoordinator,
    analyticsDispatcher = analyticsDispatcher
), AuthenticationViewModel<LoginUiState> {

    init {
        /** Set up the OptIns for this screen. */
        onAttachOptIns(viewModelScope, this)
    }

    /**
     * The screen observes the coordinator's own flow directly, so it sees exactly what the
     * coordinator emits while these register calls run.
     */
    override val uiState: StateFlow<LoginUiState> = coordinator.uiState

    /**
     * Example: valid first-party data with opt-ins not ready gives false. SharingStarted.Lazily
     * starts collecting only at the first subscriber and keeps collecting until viewModelScope
     * ends. Until a combined value arrives, the button reads false.
     */
    override val isSubmitButtonEnabled: StateFlow<Boolean> =
        combine(
            isFirstPartyDataValidForSubmit,
            areOptInsReadyForSubmission
        ) { isFirstPartyDataValid,
            areOptInsReadyForSubmission ->
            and(isFirstPartyDataValid, areOptInsReadyForSubmission)
        }.stateIn(
            scope = viewModelScope,
            initialValue = false,
            started = SharingStarted.Lazily
        )

    fun registerGoogle(
        idToken: String
    ) {
        viewModelScope.launch {
            // The Google client type is read from the global IdentityMobileConfig data at call
            // time rather than passed in through the constructor.
            val clientType = IdentityMobileConfig.data.authentication.google.clientType
            coordinator.registerGoogle(
                googleClientType = clientType,
                eventParams = eventParams,
                idToken = idToken,
                registrationData = getFirstPartyRegistrationData(),
                vppaOptIn = isVPPAOptInChecked.value,
                smsConsent = isSmsConsentOptInChecked.value,
                optIns = getCurrentUserOptInsSelection()
            )
        }
    }

    fun registerFacebook(
        idToken: String
    ) {
        viewModelScope.launch {
            coordinator.registerFacebook(
                eventParams = eventParams,
                idToken = idToken,
                registrationData = getFirstPartyRegistrationData(),
                vppaOptIn = isVPPAOptInChecked.value,
                smsConsent = isSmsConsentOptInChecked.value,
                optIns = getCurrentUserOptInsSelection()
            )
        }
    }

    fun registerApple(
        idToken: String,
        email: String?
    ) {
        viewModelScope.launch {
            coordinator.registerApple(
                eventParams = eventParams,
                idToken = idToken,
                email = email,
                registrationData = getFirstPartyRegistrationData(),
                vppaOptIn = isVPPAOptInChecked.value,
                smsConsent = isSmsConsentOptInChecked.value,
                optIns = getCurrentUserOptInsSelection()
            )
        }
    }
}
