/*
 * Logs a user in from a token by running SessionRepository.getSessionWithToken inside the shared
 * loginAny flow. Each handler writes the inherited UI state: Loading first, then Success with
 * LoggedIn on a session, or Error otherwise.
 */
package com.cylara.identity.coordinators.auth

import co.touchlab.kermit.Logger
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.repository.SessionRepository

public class CrossAppCoordinator(
    logger: Logger,
    authCoordinator: UserAuthenticationCoordinator,
    private val sessionRepository: SessionRepository,
) : AuthCoordinator(authCoordinator, logger) {
    public suspend fun login(
        token: String,
        eventParams: EventParams,
    ): Unit = loginAny(
        loadingHandler = {
            _uiState.value = LoginUiState.Loading(LoginState.NeedsLogin)
        },
        successHandler = { profile ->
            _uiState.value = LoginUiState.Success(LoginState.LoggedIn(profile))
        },
        errorHandler = { errorType, isServerError ->
            _uiState.value = LoginUiState.Error(
                loginState = if (isServerError) {
                    // A server error response sends the user back to NeedsLogin.
                    LoginState.NeedsLogin
                } else {
                    // For any non-server failure, whatever login state was current is kept.
                    _uiState.value.loginState
                },
                errorType = errorType,
            )
        }
    ) {
        sessionRepository.getSessionWithToken(token, eventParams, false)
    }
}
