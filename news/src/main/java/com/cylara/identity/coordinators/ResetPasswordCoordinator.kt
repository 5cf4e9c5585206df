/*
 * Backs a reset-password form with state flows: setEmail stores the address and its local
 * validity, updatePassword re-validates the password against the email, and sendResetPasswordEmail
 * sends the stored address to the profile API, publishing Loading and then the outcome on state.
 * Sending does not consult emailState.
 */
package com.cylara.identity.coordinators

import com.cylara.identity.ext.asLegacyResult
import com.cylara.identity.helpers.DefaultPasswordValidator
import com.cylara.identity.network.api.ProfileApi
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.asState
import com.cylara.identity.state.State
import com.cylara.identity.validator.EmailValidationState
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.validator.PasswordValidationState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ResetPasswordCoordinator(
    private val profileApi: ProfileApi,
    private val emailValidator: EmailValidator
) : ResetPasswordCoordinatorInterface {

    private val _email = MutableStateFlow("")
    private val _emailState = MutableStateFlow<State<Unit, Unit>>(State.Idle)
    private val _state = MutableStateFlow<State<Unit, IdmError>>(State.Idle)
    /**
     * Seeded by validating an empty password and email, so observers get a real validation result
     * before any input.
     */
    private val _passwordState = MutableStateFlow(DefaultPasswordValidator.validatePassword("", ""))



    override val email: StateFlow<String> = _email

    override val passwordState: StateFlow<PasswordValidationState>
        get() = _passwordState

    override val state: StateFlow<State<Unit, IdmError>> = _state

     override val emailState: StateFlow<State<Unit, Unit>> = _emailState

    override fun setEmail(value: String) {
        _email.value = value
        // Only a local check runs here; any result other than IsEmail marks the email as Error.
        val emailValidation = emailValidator.validateEmailLocally(value)
        if (emailValidation == EmailValidationState.IsEmail) {
            _emailState.value = State.Success(Unit)
        } else {
            _emailState.value = State.Error(Unit)
        }
    }

    override fun updatePassword(password: String, email: String) {
        _passwordState.value = DefaultPasswordValidator.validatePassword(password, email)
    }

    override suspend fun sendResetPasswordEmail() {
        // Loading is published before the suspending call so observers can show progress until the
        // result replaces it.
        _state.value = State.Loading
        _state.value = profileApi
            .sendPasswordResetEmail(_email.value)
            .asLegacyResult { }
            .asState()
    }
}
