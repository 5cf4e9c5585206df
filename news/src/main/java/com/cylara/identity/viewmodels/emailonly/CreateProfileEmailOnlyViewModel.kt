/*
 * Drives the email-only profile creation form. Email input and validation are delegated to
 * DefaultEmailInputViewModel. Submission is enabled only when the first-party data, the email and
 * the opt-ins are all ready, and then it is sent through the coordinator. Email and opt-in
 * tracking are attached in init, and email is detached in onCleared. register publishes Loading on
 * uiState, then whatever State the coordinator returns.
 */
package com.cylara.identity.viewmodels.emailonly

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.emailonly.BaseCreateProfileEmailOnlyCoordinator
import com.cylara.identity.ext.and
import com.cylara.identity.ext.getCurrentUserOptInsSelection
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.state.State
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.viewmodels.DataInputViewModel
import com.cylara.identity.viewmodels.views.AuthenticationViewModel
import com.cylara.identity.viewmodels.views.DefaultEmailInputViewModel
import com.cylara.identity.viewmodels.views.EmailInputViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CreateProfileEmailOnlyViewModel(
    pageName: PageName,
    private val coordinator: BaseCreateProfileEmailOnlyCoordinator,
    emailValidator: EmailValidator,
    remoteConfigDataSource: RemoteConfigDataSource,
    authCoordinator: UserAuthenticationCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : DataInputViewModel(
    pageName,
    null,
    remoteConfigDataSource,
    authCoordinator,
    analyticsDispatcher
), EmailInputViewModel by DefaultEmailInputViewModel(emailValidator, remoteConfigDataSource), AuthenticationViewModel<State<Unit, CreateProfileEmailOnlyError>> {

    /**
     * Has no backing field, so each read wraps _uiState in a read-only view.
     */
    override val uiState: StateFlow<State<Unit, CreateProfileEmailOnlyError>>
        get() = _uiState.asStateFlow()
    private val _uiState = MutableStateFlow<State<Unit, CreateProfileEmailOnlyError>>(State.Idle)

    /**
     * lazy delays building the flow until first read, after construction. The result is true only
     * when all three sources are true, so a valid email with opt-ins not ready gives false. It
     * starts as false until it is first collected.
     */
    override val isSubmitButtonEnabled: StateFlow<Boolean> by lazy {
        isFirstPartyDataValidForSubmit
            .combine(isEmailValidForSubmit, ::and)
            .combine(areOptInsReadyForSubmission, ::and)
            .stateIn(
                viewModelScope, SharingStarted.Lazily, false
            )
    }

    /**
     * Attaches tracking on viewModelScope once per instance; the opt-in attachment also receives
     * this view model.
     */
    init {
        onAttachOptIns(viewModelScope, this)
        onAttachEmail(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after the base cleanup and pairs with onAttachEmail in init.
        onDetachEmail()
    }

    fun register() {
        viewModelScope.launch {
            // Loading is set before the suspending register call so the UI can show progress; the
            // coordinator's result then replaces it.
            _uiState.value = State.Loading
            _uiState.value =
                coordinator.register(
                    eventParams = eventParams,
                    email = email.value,
                    validationState = emailValidationState.value,
                    registrationData = getFirstPartyRegistrationData(),
                    optIns = getCurrentUserOptInsSelection()
                )
        }
    }
}
