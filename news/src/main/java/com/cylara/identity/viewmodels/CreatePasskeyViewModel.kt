/*
 * Finishes passkey registration once the native platform returns either a created credential or an
 * error JSON, by sending that result to the repository with the auth id saved by an earlier
 * initialization step. Both entry points launch a coroutine and meet in performFinalizeCreation.
 * That method publishes Loading, checks that initialization happened, and turns the repository
 * result into the exposed state. A failure is logged and clears the saved init result.
 */
package com.cylara.identity.viewmodels

import co.touchlab.kermit.Logger

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.api.PasskeyApi
import com.cylara.identity.network.api.model.PasskeyAuthMode
import com.cylara.identity.passkey.PasskeyCreationResponse
import com.cylara.identity.repository.PasskeyRepository
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.state.asState
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import com.cylara.identity.viewmodels.passkey.BasePasskeyViewModel
import com.cylara.identity.viewmodels.passkey.DefaultBasePasskeyViewModel

import kotlinx.coroutines.launch

/**
 * Registration behaviour comes from the delegate built in REGISTRATION mode, which gets the same
 * page name, logger and analytics dispatcher as the base class.
 */
class CreatePasskeyViewModel(
    pageName: PageName,
    remoteConfigDataSource: RemoteConfigDataSource,
    private val repository: PasskeyRepository,
    private val logger: Logger,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher),
    BasePasskeyViewModel<Unit> by DefaultBasePasskeyViewModel(
        pageName,
        repository,
        PasskeyAuthMode.REGISTRATION,
        logger,
        remoteConfigDataSource,
        analyticsDispatcher
    ) {

    fun finalizeCreation(response: PasskeyCreationResponse){
        // The repository call suspends, so it runs in viewModelScope and is tied to this view
        // model's lifetime.
        viewModelScope.launch {
            val nativeResult = response.asAPIObject
            performFinalizeCreation(nativeResult)
        }
    }

    fun finalizeCreation(errorJson: String){
        viewModelScope.launch {
            // Native failures are wrapped as registration data so they take the same repository
            // path as a success.
            val nativeResult = PasskeyApi.PasskeyRegistrationData.Error(errorJson)
            performFinalizeCreation(nativeResult)
        }
    }

    private suspend fun performFinalizeCreation(nativeResult: PasskeyApi.PasskeyRegistrationData) {

        // Loading is set before the init check, so a missing init shows Loading and then Error.
        _state.value = State.Loading
        logger.v { "Initializing Creation Finalization" }
        val initDetails = _initResult.value
        // Without an init result there is no authId to send.
        if(initDetails == null) {
            logger.w { "You must call 'initializeAuthentication' before calling to finalize!" }
            _state.value = State.Error(IdmError.UnknownError)
            return
        }
        logger.v { "3. Authenticating with info from native" }

        // The lambda passed to asState tags errors as PASSKEY when the native step failed and as
        // IDM otherwise.
        _state.value =  repository.create(initDetails.authcontext.authId, nativeResult).asState {
            if(nativeResult is PasskeyApi.PasskeyRegistrationData.Error) {
                ErrorSystem.PASSKEY
            } else {
                ErrorSystem.IDM
            }
        }.also { state ->
            if(state is State.Error) {
                val message = when(val error = state.error) {
                    IdmError.NetworkError -> "Failed To Connect"
                    IdmError.UnknownError -> "Unknown Error"
                    is IdmError.ServerError -> "Server Error ${error.serverErrorType}"
                    else -> "Unknown"
                }
                logger.e { message }
                // Any retry after a failure must initialize again, or it stops at the null check
                // above.
                _initResult.value = null
            }

        }
    }
}
