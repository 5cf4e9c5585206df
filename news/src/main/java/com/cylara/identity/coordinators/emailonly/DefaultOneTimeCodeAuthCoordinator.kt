/*
 * Drives email one-time-code login. It calls the repository with the entered code and, on success,
 * hands the profile to the shared authentication coordinator. Requesting codes, the current auth
 * id and code validity are all forwarded to a private DefaultRequestOTPCoordinator built on the
 * same repository. As a result, this class and that delegate share one auth id and one validity
 * flag. Callers observe loginState, which moves from Loading to Success or Error on each attempt.
 */
package com.cylara.identity.coordinators.emailonly

import co.touchlab.kermit.Logger

import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.network.responses.OneTimeCodeAuthContext
import com.cylara.identity.repository.EmailOnlyFlowRepository
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DefaultOneTimeCodeAuthCoordinator(
    private val repository: EmailOnlyFlowRepository,
    private val authCoordinator: UserAuthenticationCoordinator,
    private val logger: Logger,
) : OneTimeCodeAuthCoordinator, RequestOTPCoordinator {
    private val requestOtpCoordinator = DefaultRequestOTPCoordinator(repository)


    /**
     * Starts as Success(NeedsLogin), so observers see a logged-out state before any attempt.
     */
    private val _loginState =
        MutableStateFlow<LoginUiState>(LoginUiState.Success(LoginState.NeedsLogin))
    override val loginState = _loginState.asStateFlow()

    /**
     * Stores no value itself: reads and writes go to the delegate. The assignment in the error
     * path therefore changes the id that later requests use.
     */
    override var oneTimeCodeAuthId: String
        get() = requestOtpCoordinator.oneTimeCodeAuthId
        set(oneTimeCodeAuthId) {
            requestOtpCoordinator.oneTimeCodeAuthId = oneTimeCodeAuthId
        }

    override suspend fun loginWithOneTimeCode(
        code: String,
        authId: String,
        vppaOptIn: Boolean,
        eventParams: EventParams,
        optIns: List<String>,
    ) {
        _loginState.value = LoginUiState.Loading(LoginState.NeedsLogin)

        val response =
            repository.getSessionWithOneTimeCode(code, authId, eventParams, vppaOptIn, optIns)

        when (response) {
            is NetworkResult.Success -> {
                /**
                 * Success! Update the loginState to "loggedIn" with the user's Profile.
                 */
                val profile = response.data.result.profile
                // The profile is registered with the authentication coordinator before LoggedIn is
                // published, so anything reacting to LoggedIn finds it already recorded.
                authCoordinator.login(profile)
                _loginState.value = LoginUiState.Success(LoginState.LoggedIn(profile))
            }

            is NetworkResult.Error -> {
                logger.e { "Server Error: ${response.error.description}" }
                logger.e { response.error.message }
                val errorType: IdmServerErrorType =
                    response.error.errorType

                // A failed code carries a new auth id, which replaces the stored one for the next
                // attempt. An invalid auth context instead marks the current code invalid.
                if (errorType is IdmServerErrorType.AuthenticationFailedOneTimeCode) {
                    oneTimeCodeAuthId = errorType.authId
                } else if (errorType is IdmServerErrorType.OneTimeCodeInvalidAuthContext) {
                    setOneTimeCodeAsInvalid()
                }

                _loginState.value = LoginUiState.Error(
                    LoginState.NeedsLogin,
                    errorType,
                )
            }

            else -> {
                logger.e { "Unknown Error: $response" }
                // Keeps the current inner login state, which this call set to NeedsLogin through
                // Loading at its start.
                _loginState.value = LoginUiState.Error(_loginState.value.loginState,
                    IdmServerErrorType.Other)
            }
        }
    }

    override val oneTimeCodeState: StateFlow<State<OneTimeCodeAuthContext, IdmError>>
        get() = requestOtpCoordinator.oneTimeCodeState
    override val isOneTimeCodeValid: StateFlow<Boolean>
        get() = requestOtpCoordinator.isOneTimeCodeValid
    override suspend fun requestOneTimeCode(email: String, reason: OTCReason) {
        requestOtpCoordinator.requestOneTimeCode(email, reason)
    }
    override fun setOneTimeCodeAsInvalid() {
        requestOtpCoordinator.setOneTimeCodeAsInvalid()
    }
}
