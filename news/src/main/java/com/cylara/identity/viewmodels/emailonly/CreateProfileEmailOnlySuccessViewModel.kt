/*
 * Lets the screen shown after email-only profile creation request a one-time code for an email.
 * The request runs in viewModelScope through the coordinator, always with the authentication
 * reason. Its outcome is not returned to the caller but appears on the coordinator's state flow,
 * which this class re-exposes.
 */
package com.cylara.identity.viewmodels.emailonly

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.coordinators.emailonly.RequestOTPCoordinator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.responses.OneTimeCodeAuthContext
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

class CreateProfileEmailOnlySuccessViewModel(
    pageName: PageName,
    private val coordinator: RequestOTPCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService
): SimpleEventDispatcherViewModel(pageName, analyticsDispatcher) {

    fun requestOneTimeCode(email: String) {
        viewModelScope.launch {
            coordinator.requestOneTimeCode(email, REASON)
        }
    }

    /**
     * This is the coordinator's own flow object, so this view model keeps no state of its own.
     */
    val oneTimeCodeState: StateFlow<State<OneTimeCodeAuthContext, IdmError>> = coordinator.oneTimeCodeState

    private companion object {
        val REASON = OTCReason.AUTHENTICATION
    }
}
