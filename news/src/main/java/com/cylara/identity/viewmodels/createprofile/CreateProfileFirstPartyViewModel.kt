/*
 * Drives first-party profile registration. Email and password input logic is delegated to default
 * implementations, while name, phone, opt-ins and other fields come from DataInputViewModel. The
 * submit button is enabled only when every validity flow is true. register sends all current field
 * values through emailAuthCoordinator, whose uiState this screen reflects. Input helpers are
 * attached in init and detached in onCleared.
 */
package com.cylara.identity.viewmodels.createprofile

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.ext.and
import com.cylara.identity.ext.getCurrentUserOptInsSelection
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.helpers.unformatPhoneNumber
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.viewmodels.DataInputViewModel
import com.cylara.identity.viewmodels.views.AuthenticationViewModel
import com.cylara.identity.viewmodels.views.DefaultEmailInputViewModel
import com.cylara.identity.viewmodels.views.DefaultPasswordInputViewModel
import com.cylara.identity.viewmodels.views.EmailInputViewModel
import com.cylara.identity.viewmodels.views.PasswordInputViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * View model for create profile without third party.
 */
class CreateProfileFirstPartyViewModel(
    pageName: PageName,
    private val emailAuthCoordinator: EmailAuthCoordinator,
    remoteConfigDataSource: RemoteConfigDataSource,
    emailValidator: EmailValidator,
    passwordValidator: PasswordValidator,
    authCoordinator: UserAuthenticationCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : DataInputViewModel(
    pageName,
    null,
    remoteConfigDataSource = remoteConfigDataSource,
    authCoordinator = authCoordinator,
    analyticsDispatcher = analyticsDispatcher
), EmailInputViewModel by DefaultEmailInputViewModel(
    emailValidator,
    remoteConfigDataSource
), PasswordInputViewModel by DefaultPasswordInputViewModel(passwordValidator),
    AuthenticationViewModel<LoginUiState> {

    /**
     * Forwards the coordinator's flow directly, so registration progress and errors come from
     * emailAuthCoordinator rather than from state held here.
     */
    override val uiState: StateFlow<LoginUiState>
        get() = emailAuthCoordinator.uiState

    /**
     * Remote configured registration form header title.
     */
    val remoteHeaderTitle: String by lazy {
        // Read once on first access and cached by lazy, so later remote config changes do not
        // alter the title.
        remoteConfigDataSource.createYourNBCUniversalProfileHeading()
    }

    init {
        // Opt-ins are attached first and receive this view model as their analytics dispatcher.
        onAttachOptIns(viewModelScope, analyticsDispatcher = this)
        onAttachEmail(coroutineScope = viewModelScope)
        // Password input gets this view model as its email source, so password validation can see
        // the entered email; email is attached just before it.
        onAttachPassword(
            coroutineScope = viewModelScope,
            emailInputViewModel = this
        )
    }

    /**
     * Indicates whether submit button is enabled.
     */
    override val isSubmitButtonEnabled: StateFlow<Boolean> by lazy {
        // Each combine ANDs in the next flag; for example, valid data, email and password with
        // opt-ins not ready gives false. stateIn with Lazily starts collecting at the first
        // subscriber and reports false until then. Because of lazy, the chain is not built during
        // construction but on first access, after init has attached the inputs.
        isFirstPartyDataValidForSubmit
            .combine(isEmailValidForSubmit, ::and)
            .combine(isPasswordValidForSubmit, ::and)
            .combine(areOptInsReadyForSubmission, ::and)
            .stateIn(viewModelScope, SharingStarted.Lazily, false)
    }

    override fun onCleared() {
        super.onCleared()

        // Detaching mirrors the email and password attachments made in init.
        onDetachEmail()
        onDetachPassword()
    }

    /**
     * Registers a new profile with the entered data.
     */
    fun register() {
        viewModelScope.launch {
            // Reads each field's value at the moment of the call and unformats the phone number
            // first. If the coordinator invokes emailExistsCallback, setEmailExists marks the
            // email input.
            emailAuthCoordinator.register(
                eventParams,
                email.value,
                password.value,
                registrationData =  FirstPartyRegistrationData(
                    firstName = firstName.value,
                    lastName = lastName.value,
                    telephoneNumber = unformatPhoneNumber(telephoneNumber.value),
                    gender = gender.value,
                    yearOfBirth = yearOfBirth.value,
                    zipCode = zipCode.value,
                    state = state.value
                ),
                emailExistsCallback = {
                    this@CreateProfileFirstPartyViewModel.setEmailExists()
                },
                vppaOptIn = isVPPAOptInChecked.value,
                smsConsent = isSmsConsentOptInChecked.value,
                optIns = getCurrentUserOptInsSelection()
            )
        }
    }
}
