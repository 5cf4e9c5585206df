/*
 * Drives a one-time-code sign-in screen. The base class collects the email and code,
 * requestOneTimeCode asks the coordinator to send a code for authentication, and submitOneTimeCode
 * logs in with that code plus the VPPA choice, event parameters and current opt-in selection.
 * Opt-in handling is delegated to OptInsViewModelImpl and attached in init, and the submit button
 * needs both the base code checks and opt-in readiness. Progress and results reach the screen only
 * through coordinator-owned flows.
 */
package com.cylara.identity.viewmodels.emailonly

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.config.OptInsConfig
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.coordinators.emailonly.OneTimeCodeAuthCoordinator
import com.cylara.identity.ext.and
import com.cylara.identity.ext.getCurrentUserOptInsSelection
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.responses.OneTimeCodeAuthContext
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.base.OptInsViewModel
import com.cylara.identity.viewmodels.base.OptInsViewModelImpl
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class OneTimeCodeAuthViewModel(
    pageName: PageName,
    private val coordinator: OneTimeCodeAuthCoordinator,
    remoteConfigDataSource: RemoteConfigDataSource,
    authCoordinator: UserAuthenticationCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : OneTimeCodeViewModel(pageName, coordinator, analyticsDispatcher), OptInsViewModel by OptInsViewModelImpl(
    pageName,
    remoteConfigDataSource,
    authCoordinator
) {
    /**
     * Exposes the coordinator's flow as is, so the screen observes the same state the coordinator
     * updates during requests.
     */
    override val oneTimeCodeState: StateFlow<State<OneTimeCodeAuthContext, IdmError>> = coordinator.oneTimeCodeState
    val loginState: StateFlow<LoginUiState> = coordinator.loginState

    /**
     * The code, auth id, VPPA box and opt-ins are read at the moment of the call, and the outcome
     * arrives through loginState rather than a return value.
     */
    override fun submitOneTimeCode() {
        viewModelScope.launch {
            coordinator.loginWithOneTimeCode(
                code = oneTimeCode.value,
                authId = oneTimeCodeAuthId,
                vppaOptIn = isVPPAOptInChecked.value,
                eventParams = eventParams,
                optIns = getCurrentUserOptInsSelection()
            )
        }
    }

    override fun requestOneTimeCode() {
        viewModelScope.launch {
            coordinator.requestOneTimeCode(email = email.value, reason = OTCReason.AUTHENTICATION)
        }
    }

    /**
     * Both inputs must be true. For example, a valid code with opt-ins not ready gives false, and
     * the value stays false until first collected.
     */
    override val isButtonEnabled: StateFlow<Boolean> by lazy {
        super.isButtonEnabled.combine(areOptInsReadyForSubmission, ::and)
            .stateIn(viewModelScope, SharingStarted.Lazily, false)
    }

    /**
     * Connects the delegated opt-ins logic to this ViewModel's scope, after the properties above
     * have been initialised.
     */
    init {
        onAttachOptIns(viewModelScope, this)
    }
}
