/*
 * Drives an email-and-password login screen. The base class supplies email, password and opt-in
 * state along with their validity flows. The init block wires these up through the onAttach calls,
 * and the submit-button flow combines their validity. continueWithEmailAndPassword passes the
 * current values to the email coordinator, whose uiState the screen observes. Facebook conversion
 * calls are forwarded to a default implementation built from the same remote config.
 */
package com.cylara.identity.viewmodels

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.ext.and
import com.cylara.identity.ext.getCurrentUserOptInsSelection
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.viewmodels.base.BaseAuthenticationViewModel
import com.cylara.identity.viewmodels.base.DefaultFacebookConversionViewModel
import com.cylara.identity.viewmodels.base.FacebookConversionViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LoginViewModel(
    private val coordinator: EmailAuthCoordinator,
    pageName: PageName,
    emailValidator: EmailValidator,
    passwordValidator: PasswordValidator,
    thirdPartyAuthCoordinator: ThirdPartyAuthCoordinator,
    remoteConfigDataSource: RemoteConfigDataSource,
    authCoordinator: UserAuthenticationCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : BaseAuthenticationViewModel(
    pageName,
    emailValidator,
    passwordValidator,
    thirdPartyAuthCoordinator,
    remoteConfigDataSource,
    authCoordinator,
    analyticsDispatcher = analyticsDispatcher
), FacebookConversionViewModel by DefaultFacebookConversionViewModel(remoteConfigDataSource) {

    /**
     * Read from remote config once, on first access, and kept after that.
     */
    val isPasswordResetEnabled: Boolean by lazy {
        remoteConfigDataSource.isPasswordResetEnabled
    }

    /**
     * These attach steps run in this order during construction, before any lazy flow below is
     * first read. Each step receives viewModelScope, and three of the four also receive this view
     * model.
     */
    init {
        onAttachOptIns(viewModelScope, this)
        onAttachEmail(viewModelScope)
        onAttachPassword(viewModelScope, this)
        onAttachAlternativeAuthentication(viewModelScope, this)
    }

    /**
     * True only when the email and password are both valid for submit and the opt-ins are ready.
     * For example, a valid email and password with opt-ins not ready gives false. Because it is
     * lazy, the stateIn sharing is created on first access and reports false until the combined
     * flows emit.
     */
    val isSubmitButtonEnabled: StateFlow<Boolean> by lazy {
        combine(
            combine(isEmailValidForSubmit, isPasswordValidForSubmit, ::and),
            areOptInsReadyForSubmission,
            ::and
        ).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = false
        )
    }

    val uiState: StateFlow<LoginUiState>
        get() = coordinator.uiState

    /**
     * Reads the email, password and VPPA values when the coroutine starts, so later edits do not
     * reach this call. Nothing here checks isSubmitButtonEnabled before logging in.
     */
    fun continueWithEmailAndPassword() {
        viewModelScope.launch {
            val email = email.value
            val password = password.value
            val isVPPAChecked: Boolean = isVPPAOptInChecked.value
            coordinator.login(
                email,
                password,
                eventParams,
                isVPPAChecked,
                getCurrentUserOptInsSelection()
            )
        }
    }
}
