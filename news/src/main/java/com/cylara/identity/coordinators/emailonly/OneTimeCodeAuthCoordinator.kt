/*
 * Adds a login step to one-time-code requesting: a code is submitted together with its auth id,
 * opt-in choices and event parameters, and the outcome is exposed through loginState.
 */
package com.cylara.identity.coordinators.emailonly

import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.mparticle.params.EventParams
import kotlinx.coroutines.flow.StateFlow

interface OneTimeCodeAuthCoordinator : RequestOTPCoordinator {
    val loginState: StateFlow<LoginUiState>

    suspend fun loginWithOneTimeCode(
        code: String,
        authId: String,
        vppaOptIn: Boolean,
        eventParams: EventParams,
        optIns: List<String>,
    )
}
