/*
 * Backs the forgot-password screen by exposing the reset coordinator's email and state flows and
 * passing edits and the send action straight to it, so the coordinator holds all the state.
 */
package com.cylara.identity.viewmodels

import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.config.contactSupportWithLanguage
import com.cylara.identity.coordinators.ResetPasswordCoordinatorInterface
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import kotlinx.coroutines.launch

class ForgotPasswordViewModel internal constructor(
    pageName: PageName,
    private val coordinator: ResetPasswordCoordinatorInterface,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher) {

    val email = coordinator.email

    val resetPasswordState = coordinator.state

    val emailState = coordinator.emailState

    fun setEmail(value: String) {
        coordinator.setEmail(value)
    }

    /**
     * The URL is read from the global config each time it is accessed, so it follows any later
     * change to that config.
     */
    val contactSupportUrl: String get() = IdentityMobileConfig.data.links.contactSupportWithLanguage

    fun resetPassword() {
        // Sending runs in `viewModelScope`, so it is cancelled if the view model is cleared, and
        // its outcome shows up through `resetPasswordState`.
        viewModelScope.launch { coordinator.sendResetPasswordEmail() }
    }
}
