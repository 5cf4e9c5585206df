/*
 * Runs a one-time-code request as a short sequence of states: Loading, then the repository's
 * result (or an unknown error if the call throws), then back to Idle after a brief pause. A
 * successful result also stores the returned auth id and marks the code as valid again, which
 * undoes any earlier setOneTimeCodeAsInvalid call.
 */
package com.cylara.identity.coordinators.emailonly

import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.responses.OneTimeCodeAuthContext
import com.cylara.identity.repository.EmailOnlyFlowRepository
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.state.asState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal open class DefaultRequestOTPCoordinator(
   val repository: EmailOnlyFlowRepository,
) : RequestOTPCoordinator {

    /**
     * Stays empty until the first successful request; a failed request keeps the previous id
     * rather than clearing it.
     */
    override var oneTimeCodeAuthId: String = ""
    private val _oneTimeCodeState = MutableStateFlow<State<OneTimeCodeAuthContext, IdmError>>(State.Idle)
    /**
     * Starts true; only setOneTimeCodeAsInvalid sets it false, and only a later successful request
     * sets it back to true.
     */
    private val _isOneTimeCodeValid = MutableStateFlow<Boolean>(true)

    override val oneTimeCodeState: StateFlow<State<OneTimeCodeAuthContext, IdmError>>
        get() = _oneTimeCodeState
    override val isOneTimeCodeValid = _isOneTimeCodeValid.asStateFlow()

    override suspend fun requestOneTimeCode(email: String, reason: OTCReason) {
        // Published before the repository call, so observers can show progress while the request
        // suspends.
        _oneTimeCodeState.value = State.Loading

        try {
            val result = repository.requestOneTimeCode(email, reason)
            _oneTimeCodeState.value =  result.asState().also {
                if (it is State.Success<OneTimeCodeAuthContext>) {
                    val data = it.data
                    _isOneTimeCodeValid.value = true
                    oneTimeCodeAuthId = data.authId
                }
            }
        } catch (_: Exception) {
            // Any thrown exception is turned into a generic error state instead of reaching the
            // caller.
            _oneTimeCodeState.value = State.Error(IdmError.UnknownError)
        }

        // Briefly expose the outcome, then return to idle
        delay(100)
        // Observers must react to the Success or Error value within those 100 ms, because a
        // StateFlow collector only sees the latest value.
        _oneTimeCodeState.value = State.Idle
    }

    override fun setOneTimeCodeAsInvalid() {
        _isOneTimeCodeValid.value = false
    }
}
