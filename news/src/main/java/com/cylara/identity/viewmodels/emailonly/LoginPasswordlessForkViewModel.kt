/*
 * A view model for a passwordless login screen that takes an email address and asks for a one-time
 * code. It gains passkey, email input, alternative sign-in and Facebook conversion behaviour from
 * delegate objects built from its constructor arguments. Each email change and each code request
 * is passed to the coordinator. Startup attaches the email and alternative sign-in delegates to
 * viewModelScope before email collection begins, and clearing detaches both before the base class
 * clears.
 */
package com.cylara.identity.viewmodels.emailonly

import co.touchlab.kermit.Logger
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.coordinators.emailonly.BaseLoginEmailOnlyCoordinator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.OTCReason
import com.cylara.identity.repository.PasskeyRepository
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.viewmodels.DefaultPasskeyAuthenticationViewModel
import com.cylara.identity.viewmodels.PasskeyAuthenticationViewModel
import com.cylara.identity.viewmodels.base.AlternativeAuthenticationViewModel
import com.cylara.identity.viewmodels.base.DefaultAlternativeAuthenticationViewModel
import com.cylara.identity.viewmodels.base.DefaultFacebookConversionViewModel
import com.cylara.identity.viewmodels.base.FacebookConversionViewModel
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import com.cylara.identity.viewmodels.views.DefaultEmailInputViewModel
import com.cylara.identity.viewmodels.views.EmailInputViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Each delegate is built once per view model, and several of them share the same pageName and
 * remoteConfigDataSource. Alternative authentication gets a null optInsViewModel, so no opt-ins
 * view model is passed to it.
 */
class LoginPasswordlessForkViewModel(
    pageName: PageName,
    private val coordinator: BaseLoginEmailOnlyCoordinator,
    thirdPartyAuthCoordinator: ThirdPartyAuthCoordinator,
    authCoordinator: UserAuthenticationCoordinator,
    passkeyRepository: PasskeyRepository,
    remoteConfigDataSource: RemoteConfigDataSource,
    emailValidator: EmailValidator,
    logger: Logger,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher),
    PasskeyAuthenticationViewModel by DefaultPasskeyAuthenticationViewModel(
        pageName = pageName,
        remoteConfigDataSource = remoteConfigDataSource,
        authCoordinator = authCoordinator,
        repository = passkeyRepository,
        logger = logger
    ),
    EmailInputViewModel by DefaultEmailInputViewModel(
        emailValidator = emailValidator,
        remoteConfigDataSource = remoteConfigDataSource
    ),
    AlternativeAuthenticationViewModel by DefaultAlternativeAuthenticationViewModel(
        pageName = pageName,
        thirdPartyAuthCoordinator = thirdPartyAuthCoordinator,
        remoteConfigDataSource = remoteConfigDataSource,
        optInsViewModel = null,
    ),
    FacebookConversionViewModel by DefaultFacebookConversionViewModel(
        remoteConfigDataSource = remoteConfigDataSource
    ) {

    /**
     * Points straight at the coordinator's own state, so the screen sees code-request progress
     * held by the coordinator rather than by this class.
     */
    val oneTimeCodeState = coordinator.oneTimeCodeState

    /**
     * The email delegate is attached before collection starts, so the email flow is set up before
     * it is collected.
     */
    init {
        // Initialize emails...
        onAttachEmail(viewModelScope)

        // Initialize alternative authentications..
        onAttachAlternativeAuthentication(viewModelScope, this)

        // Launch collection of email input...
        viewModelScope.launch {
            email.collect(::onEmailChanged)
        }
    }

    /**
     * With Lazily, the upstream starts at the first subscriber and then keeps running in
     * viewModelScope. Until it emits, the button reads false, so submit stays disabled by default.
     */
    val isSubmitButtonEnabled = isEmailValidForSubmit.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        initialValue = false
    )

    private fun onEmailChanged(newValue: String) {
        coordinator.locallyValidateEmail(newValue)
    }

    fun requestOneTimeCode() {
        viewModelScope.launch {
            // The email is read when the coroutine runs, not when the call is made. Nothing stops
            // repeated calls, so each one launches its own request.
            coordinator.requestOneTimeCode(email.value,
                OTCReason.AUTHENTICATION)
        }
    }

    /**
     * Detaching happens before the base class clears, so both delegates are released first.
     */
    override fun onCleared() {
        onDetachEmail()
        onDetachAlternativeAuthentication()
        super.onCleared()
    }
}
