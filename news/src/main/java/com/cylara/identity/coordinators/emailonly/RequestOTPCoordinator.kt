/*
 * Defines one-time-code requesting. Request progress is published on oneTimeCodeState, the
 * resulting auth id is held in oneTimeCodeAuthId, and callers can invalidate the code, which shows
 * in isOneTimeCodeValid.
 */
package com.cylara.identity.coordinators.emailonly

import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.responses.OneTimeCodeAuthContext
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import kotlinx.coroutines.flow.StateFlow

interface RequestOTPCoordinator {
    val oneTimeCodeState: StateFlow<State<OneTimeCodeAuthContext, IdmError>>
    val isOneTimeCodeValid: StateFlow<Boolean>
    var oneTimeCodeAuthId: String

    suspend fun requestOneTimeCode(email: String, reason: OTCReason)
    fun setOneTimeCodeAsInvalid()
}
