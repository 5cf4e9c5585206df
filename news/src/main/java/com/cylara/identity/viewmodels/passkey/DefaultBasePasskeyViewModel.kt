package com.cylara.identity.viewmodels.passkey

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.ext.isAuthentication
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.api.model.PasskeyAuthMode
import com.cylara.identity.network.responses.PasskeyInitResponse
import com.cylara.identity.passkey.PasskeyHandler
import com.cylara.identity.repository.PasskeyRepository
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DefaultBasePasskeyViewModel<T>(
    pageName: PageName,
    private val repository: PasskeyRepository,
    private val passkeyAuthMode: PasskeyAuthMode,
    private val logger: Logger,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : SimpleEventDispatcherViewModel(pageName = pageName, analyticsDispatcher = analyticsDispatcher),
    BasePasskeyViewModel<T> {

    override val _initResult = MutableStateFlow<PasskeyInitResponse?>(null)

    override val _state = MutableStateFlow<State<T, IdmError>>(State.Idle)

    override val uiState = _state.asStateFlow()

    override fun initialize(passkeyHandler: PasskeyHandler) {
        // With the remote passkey flag off, nothing runs and uiState stays Idle.
        if (!remoteConfigDataSource.isPasskeyFlowEnabled) {
            return
        }
        viewModelScope.launch {
            performInit(passkeyHandler)
        }
    }

    /**
     * Resets internal state so [uiState] returns to [State.Idle] and
     * [_initResult] is cleared.  Called after the user cancels the OS
     * passkey screen to allow a clean restart.
     */
    override fun onRequestCancelled() {
        _state.value = State.Idle
        _initResult.value = null
    }

    /**
     * Calls the Passkey Init Api, then hands the server data to the native app
     * to show the Passkey popup for registration or authentication.
     *
     */
    private suspend fun performInit(passkeyHandler: PasskeyHandler) {
        // Loading is set before the network call so the UI reflects the request immediately.
        _state.value = State.Loading
        logger.v { "1. Fetching API info to start the process" }
        val result = repository.initialize(
            passkeyAuthMode
        )
        if (result !is NetworkResult.Success) {
            logger.w { "Initialization failed" }
            // On authentication pages the error is logged and the state returns to Idle
            // instead of showing an error state
            val errorState: State.Idle? = when {
                // Authentication pages fall back to Idle so the user can continue with another
                // sign-in method; other pages get State.Error.
                pageName.isAuthentication() -> {
                    // Only the first line of the server message is logged, falling back to a fixed
                    // text when there is no message.
                    val message = result.getErrorMessageOrNull()
                        ?.lines()
                        ?.firstOrNull() ?: "Initialization failed"
                    logError(message, ErrorType.PASSKEY, ErrorSystem.IDM)
                    State.Idle
                }

                else ->
                    // return default error state
                    null
            }
            _state.value =
                errorState
                    ?: State.Error(
                        IdmError(result),
                    )
            // Returning here means the native flow is never triggered and _initResult keeps its
            // previous value.
            return
        } else {
            // Stored before the native call so later steps can read the server data after the OS
            // screen returns.
            _initResult.value = result.data.result
        }
        logger.v { "2. Requesting the Native app to get the public key based on server data" }
        // Runs only after a successful init; the same result object stored above is passed on.
        passkeyHandler.triggerNativePasskeyFlow(result.data.result)
    }
}
