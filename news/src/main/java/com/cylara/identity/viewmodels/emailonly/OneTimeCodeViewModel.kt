/*
 * Shared base for screens that take an email and a one-time code. It holds the typed email and
 * code as state flows and keeps the auth id on the coordinator rather than locally. It also
 * derives whether submitting is allowed. Subclasses supply the code state and the actual request
 * and submit calls, which read whatever the setters last stored.
 */
package com.cylara.identity.viewmodels.emailonly

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.coordinators.emailonly.RequestOTPCoordinator
import com.cylara.identity.ext.and
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.responses.OneTimeCodeAuthContext
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

abstract class OneTimeCodeViewModel(
    pageName: PageName,
    private val coordinator: RequestOTPCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher) {

    /**
     * Both start empty and change only through the setters below, and subclasses read their
     * current value when calling the coordinator.
     */
    protected val email = MutableStateFlow("")
    protected val oneTimeCode = MutableStateFlow("")

    /**
     * There is no backing field, so each read returns the id currently stored on the coordinator,
     * including one written by setOneTimeCodeAuthId.
     */
    protected val oneTimeCodeAuthId: String
        get() = coordinator.oneTimeCodeAuthId

    fun setEmail(email: String) {
        this.email.value = email
    }

    fun setOneTimeCodeAuthId(oneTimeCodeAuthId: String) {
        coordinator.oneTimeCodeAuthId = oneTimeCodeAuthId
    }

    fun setOneTimeCode(code: String) {
        this.oneTimeCode.value = code
    }

    abstract val oneTimeCodeState: StateFlow<State<OneTimeCodeAuthContext, IdmError>>

    abstract fun requestOneTimeCode()

    abstract fun submitOneTimeCode()

    // Enabled when the entered code is longer than one character and the coordinator reports it as valid.
    open val isButtonEnabled: StateFlow<Boolean> =
        oneTimeCode.map { it.length > 1 }
            .combine(coordinator.isOneTimeCodeValid, ::and)
            .stateIn(viewModelScope, SharingStarted.Lazily, false)
}
