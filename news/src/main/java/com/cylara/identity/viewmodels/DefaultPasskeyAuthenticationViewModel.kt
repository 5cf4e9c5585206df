/*
 * Completes a passkey sign-in by sending the native authenticator's result, or its error JSON, to
 * the passkey repository along with the auth id saved by an earlier initialization step. Shared
 * passkey behaviour comes from a delegated base set to authentication mode, and `_state` and
 * `_initResult` carry the flow's state between steps. Finalizing only works after initialization
 * has filled `_initResult`. A success logs the profile in through the coordinator, and a failure
 * clears the saved initialization so the flow has to start over.
 */
package com.cylara.identity.viewmodels

import co.touchlab.kermit.Logger
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.api.PasskeyApi
import com.cylara.identity.network.api.model.PasskeyAuthMode
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.passkey.PasskeyAuthenticationResponse
import com.cylara.identity.repository.PasskeyRepository
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.state.asState
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import com.cylara.identity.viewmodels.passkey.BasePasskeyViewModel
import com.cylara.identity.viewmodels.passkey.DefaultBasePasskeyViewModel
import kotlinx.coroutines.launch

internal class DefaultPasskeyAuthenticationViewModel(
    pageName: PageName,
    remoteConfigDataSource: RemoteConfigDataSource,
    private val authCoordinator: UserAuthenticationCoordinator,
    private val repository: PasskeyRepository,
    private val logger: Logger,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : SimpleEventDispatcherViewModel(
    pageName,
    analyticsDispatcher,
),
    PasskeyAuthenticationViewModel,
    BasePasskeyViewModel<ProfileModel> by DefaultBasePasskeyViewModel(
        pageName = pageName,
        repository = repository,
        passkeyAuthMode = PasskeyAuthMode.AUTHENTICATION,
        logger = logger,
        remoteConfigDataSource = remoteConfigDataSource,
        analyticsDispatcher = analyticsDispatcher,
    ) {

    /**
     * Both overloads return at once and do the work in `viewModelScope`, so callers see the
     * outcome only through `_state`.
     */
    override fun finalizeAuthentication(response: PasskeyAuthenticationResponse) {
        viewModelScope.launch { performFinalizeAuthentication(response.asAPIObject) }
    }

    /**
     * Even a native failure goes through the repository, wrapped as the `Error` variant so it can
     * be told apart when the result is mapped.
     */
    override fun finalizeAuthentication(errorJson: String) {
        viewModelScope.launch {
            performFinalizeAuthentication(
                PasskeyApi.PasskeyAuthenticationData.Error(errorJson),
            )
        }
    }

    private suspend fun performFinalizeAuthentication(nativeResult: PasskeyApi.PasskeyAuthenticationData) {
        // Loading is published before the precondition check, so observers see a change even when
        // the call fails right away.
        _state.value = State.Loading
        logger.v { "Initializing Authentication Finalization" }
        val initResult = _initResult.value
        // Finalizing without a prior initialization, or after a failure cleared it, ends here with
        // `UnknownError` and never reaches the repository.
        if (initResult == null) {
            logger.w { "You must call 'initializeAuthentication' before calling to finalize!" }
            _state.value = State.Error(IdmError.UnknownError)
            return
        }
        logger.v { "3. Authenticating with info from native" }

        // The `authId` from the initialization links this response to the challenge that was
        // issued earlier.
        val result = repository.authenticate(
            authId = initResult.authcontext.authId,
            data = nativeResult,
            eventParams = eventParams,
        )

        // Errors coming from the native passkey side are attributed to the passkey system
        val state = result.asState {
            // For example, a repository failure after `finalizeAuthentication(errorJson)` is
            // tagged `PASSKEY`, while the same failure after a real response is tagged `IDM`.
            if (nativeResult is PasskeyApi.PasskeyAuthenticationData.Error) {
                ErrorSystem.PASSKEY
            } else {
                ErrorSystem.IDM
            }
        }.mapSuccess { it.profile }
        // Login runs before the success state is published at the end.
        if (state is State.Success) {
            authCoordinator.login(state.data)
        }
        if (state is State.Error) {
            val errorToLog = when (val error = state.error) {
                IdmError.NetworkError -> "Failed To Connect"
                IdmError.UnknownError -> "Unknown Error"
                is IdmError.ServerError -> "Server Error ${error.serverErrorType}"
                else -> "Unknown"
            }
            logger.e { errorToLog }
            // Dropping the init result means a retry must start a fresh initialization.
            _initResult.value = null
        }
        _state.value = state
    }
}
