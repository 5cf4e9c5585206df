/*
 * Holds the login screen state in a state flow and runs login or registration network calls,
 * recording the returned profile with the user authentication coordinator on success. Subclasses
 * write _uiState and pass a suspend block that performs the request. loginAny leaves every state
 * change to the caller's handlers, while registerAny itself writes Loading, then Success or Error.
 * Server errors reset the state to NeedsLogin.
 */
package com.cylara.identity.coordinators.auth

import co.touchlab.kermit.Logger
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.network.responses.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

public open class AuthCoordinator(
    private val authCoordinator: UserAuthenticationCoordinator,
    private val logger: Logger,
) {
    /**
     * Starts as a non-loading Success with NeedsLogin, so observers see a logged-out state before
     * any call is made.
     */
    protected val _uiState: MutableStateFlow<LoginUiState> =
        MutableStateFlow(LoginUiState.Success(LoginState.NeedsLogin))

    /**
     * Read-only view of _uiState, so only this class and its subclasses can change the state.
     */
    public val uiState: StateFlow<LoginUiState>
        get() = _uiState

    protected suspend fun loginAny(
        loadingHandler: () -> Unit,
        successHandler: (ProfileModel) -> Unit,
        errorHandler: (IdmServerErrorType, Boolean) -> Unit,
        block: suspend () -> NetworkResult<IdmServerOk<Session>, IdmServerError>,
    ) {
        loadingHandler()

        when (val response = block()) {
            is NetworkResult.Success -> {
                // The profile is handed to authCoordinator.login before successHandler runs, so it
                // is already recorded when the handler updates the UI.
                authCoordinator.login(response.data.result.profile)
                successHandler(response.data.result.profile)
            }
            is NetworkResult.Error -> {
                // The Boolean is true only for a server error response. Any other non-success
                // result passes Other with false, so the handler can choose to keep the current
                // login state.
                errorHandler(response.error.errorType, true)
            }
            else -> errorHandler(IdmServerErrorType.Other, false)
        }
    }

    protected suspend fun registerAny(
        block: suspend () -> NetworkResult<IdmServerOk<Session>, IdmServerError>,
        onNetworkErrorOccurred: ((IdmServerErrorType) -> Unit)? = null,
    ) {
        // Loading is set before the block runs, so observers see progress for the whole request.
        _uiState.value = LoginUiState.Loading(LoginState.NeedsLogin)
        when (val response = block()) {
            is NetworkResult.Success -> {
                authCoordinator.login(response.data.result.profile)
                _uiState.value = LoginUiState.Success(LoginState.LoggedIn(response.data.result.profile))
            }
            is NetworkResult.Error -> {
                logger.e { "Server Error: ${response.error.description}" }
                logger.e { "${response.error.message}" }
                val errorType = response.error.errorType
                _uiState.value = LoginUiState.Error(
                    LoginState.NeedsLogin,
                    errorType
                )

                // Invoked after the Error state is set, and it receives only the error type.
                onNetworkErrorOccurred?.invoke(errorType)
            }
            else -> {
                logger.e { "Unknown Error: $response" }
                // Reuses the current loginState, which is NeedsLogin after the Loading write above
                // unless the state changed while block was suspended.
                _uiState.value = LoginUiState.Error(
                    loginState = _uiState.value.loginState,
                    errorType = IdmServerErrorType.Other
                )
            }
        }
    }
}
