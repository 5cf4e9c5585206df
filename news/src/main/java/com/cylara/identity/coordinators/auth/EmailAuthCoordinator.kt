/*
 * Drives email-and-password sign-in, registration and sign-out, and publishes each outcome as a
 * LoginUiState in _uiState. Construction seeds that state from the stored token and profile. Login
 * and register pass their state updates and repository calls as lambdas to loginAny and
 * registerAny. Logout clears the repository session, then the shared authentication coordinator,
 * and only then resets the state to NeedsLogin.
 */
package com.cylara.identity.coordinators.auth

import co.touchlab.kermit.Logger
import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignOutEventParams
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.repository.SessionRepository
import com.cylara.identity.validator.EmailValidationResult
import com.cylara.identity.validator.EmailValidator

class EmailAuthCoordinator(
    sharedSettingsHelper: SharedSettingsHelper,
    private val emailValidator: EmailValidator,
    logger: Logger,
    private val authCoordinator: UserAuthenticationCoordinator,
    private val sessionRepository: SessionRepository
) : AuthCoordinator(authCoordinator, logger) {

    /**
     * Read once when the coordinator is built, so later sign-ins or sign-outs do not change it.
     */
    val profile: ProfileModel? = sharedSettingsHelper.profile

    init {
       val token = sharedSettingsHelper.token
        val profile = sharedSettingsHelper.profile
        // Logged in needs both a stored token and a profile; if either is null the coordinator
        // starts in NeedsLogin.
        if (token != null && profile != null) {
            _uiState.value = LoginUiState.Success(LoginState.LoggedIn(profile))
        } else {
            _uiState.value = LoginUiState.Success(LoginState.NeedsLogin)
        }
    }

    suspend fun login(
        email: String,
        password: String,
        eventParams: EventParams,
        vppaOptIn: Boolean = false,
        optIns: List<String>
    ) {
       // The first lambda sets Loading, the second sets Success with the profile, and the third
       // sets Error. When wasLoggedIn is true the error state becomes Error(NeedsLogin, error);
       // otherwise the current loginState is kept beside the error.
       loginAny({ _uiState.value = LoginUiState.Loading(LoginState.NeedsLogin) },
           { profile -> _uiState.value = LoginUiState.Success(LoginState.LoggedIn(profile)) },
           { error, wasLoggedIn ->
               _uiState.value =
                   LoginUiState.Error(
                       if (wasLoggedIn) LoginState.NeedsLogin else _uiState.value.loginState,
                       error
                   )
           },
           {
               sessionRepository.getSession(
                   email = email,
                   password = password,
                   eventParams = eventParams,
                   vppaOptIn = vppaOptIn,
                   optIns = optIns
               )
           })
    }

    suspend fun register(
        eventParams: EventParams,
        email: String,
        password: String,
        registrationData: FirstPartyRegistrationData,
        emailExistsCallback: () -> Unit,
        vppaOptIn: Boolean = false,
        smsConsent: Boolean = false,
        optIns: List<String>
    ) {
        registerAny({
            // Checked locally first: an invalid address becomes a NetworkResult error without
            // calling the repository.
            val validationResult = emailValidator.validateEmail(email)
            if (validationResult is EmailValidationResult.Invalid) {
                NetworkResult.Error(validationResult.toIdmServerError())
            } else {
                sessionRepository.register(
                    email, password, eventParams,
                    vppaOptIn, smsConsent, registrationData, optIns
                )
            }
        }, {
            // Only a UserExists error triggers emailExistsCallback; other errors are not handled
            // here.
            if (it is IdmServerErrorType.UserExists) {
                emailExistsCallback()
            }
        })
    }

    suspend fun logout(eventParams: SignOutEventParams) {
        // If this throws, the later steps are skipped and the state stays unchanged.
        sessionRepository.logout(eventParams)
        authCoordinator.logout()
        _uiState.value = LoginUiState.Success(LoginState.NeedsLogin)
    }
}
