/*
 * Drives the email-only login screen. Email input and validation are delegated to
 * DefaultEmailInputViewModel, while the one-time-code request and its result go through the
 * coordinator. The email component is attached at construction and detached in onCleared.
 */
package com.cylara.identity.viewmodels.emailonly

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.emailonly.BaseLoginEmailOnlyCoordinator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.responses.OneTimeCodeAuthContext
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import com.cylara.identity.viewmodels.views.DefaultEmailInputViewModel
import com.cylara.identity.viewmodels.views.EmailInputViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * A view model used to render the "Login Email Only" screen.
 */
internal class LoginEmailOnlyViewModel(
    pageName: PageName,
    private val coordinator: BaseLoginEmailOnlyCoordinator,
    emailValidator: EmailValidator,
    remoteConfigDataSource: RemoteConfigDataSource,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher),
    EmailInputViewModel by DefaultEmailInputViewModel(
        emailValidator = emailValidator,
        remoteConfigDataSource = remoteConfigDataSource
    ) {

    /**
     * Exposes the coordinator's flow unchanged, so the screen observes the same request state the
     * coordinator updates.
     */
    val oneTimeCodeState: StateFlow<State<OneTimeCodeAuthContext, IdmError>> =
        coordinator.oneTimeCodeState

    init {
        // Binds the delegated email input to this view model's scope; onCleared undoes this with
        // onDetachEmail.
        onAttachEmail(viewModelScope)
    }

    /**
     * Reports false until the first subscriber arrives; Lazily then keeps collecting email
     * validity for as long as viewModelScope lives.
     */
    val isSubmitButtonEnabled: StateFlow<Boolean> = isEmailValidForSubmit.stateIn(
        initialValue = false,
        started = SharingStarted.Lazily,
        scope = viewModelScope
    )

    fun requestOneTimeCode() {
        viewModelScope.launch {
            // Sends whatever email.value holds at the time of the call, always with the
            // AUTHENTICATION reason.
            coordinator.requestOneTimeCode(
                email = email.value,
                reason = OTCReason.AUTHENTICATION
            )
        }
    }

    override fun onCleared() {
        // Detaches the email input before the base class runs its own cleanup.
        onDetachEmail()
        super.onCleared()
    }
}
