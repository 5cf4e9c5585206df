/*
 * Holds the password-change screen's state. Each new password typed is re-validated against the
 * stored profile's email, and updatePassword runs the subclass's profile update in viewModelScope.
 * It publishes Loading and then the converted result through uiState. Subclasses supply only
 * runProfileUpdate, and the validation state and request state are kept in separate flows.
 */
package com.cylara.identity.viewmodels.base

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.state.asState
import com.cylara.identity.validator.PasswordValidationState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for updating password.
 */
abstract class UpdatePasswordBaseViewModel(
    pageName: PageName,
    private val sharedSettingsHelper: SharedSettingsHelper,
    private val passwordValidator: PasswordValidator,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher) {

    /**
     * Starts Idle, so the screen shows no result before updatePassword is first called; only
     * updatePassword writes it.
     */
    private val _state = MutableStateFlow<State<ProfileModel, IdmError>>(State.Idle)

    /**
     * Represents current view logical state.
     */
    val uiState: StateFlow<State<ProfileModel, IdmError>>
        get() = _state

    /**
     * Seeded by validating an empty password with an empty email, so observers get a real
     * validation result before any input arrives.
     */
    private val _newPasswordState = MutableStateFlow(
            passwordValidator.validatePassword("", "")
    )

    /**
     * Flow which emits the validation state of the new password.
     */
    val newPasswordState: StateFlow<PasswordValidationState>
        get() = _newPasswordState

    /**
     * Sets new password to view model.
     */
    fun setNewPassword(password: String) {
        // The validator receives the current profile's email alongside the password; when no
        // profile is stored, an empty string is passed instead.
        _newPasswordState.value = passwordValidator.validatePassword(
            password,
            sharedSettingsHelper.profile?.mail ?: ""
        )
    }

    /**
     * Runs the profile update and publishes its result as view state.
     */
    fun updatePassword() {
        viewModelScope.launch {
            // Loading is published before the suspend call so the UI can show progress; each call
            // launches a new coroutine, so repeated taps start separate updates.
            _state.value = State.Loading
            // asState turns the network result into the State type; if viewModelScope is cancelled
            // during the suspend call, this assignment never runs.
            _state.value = runProfileUpdate().asState()
        }
    }

    /**
     * Runs profile update.
     */
    internal abstract suspend fun runProfileUpdate(): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError>
}
