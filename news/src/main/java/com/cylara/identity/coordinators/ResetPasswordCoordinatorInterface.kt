/*
 * Declares what a reset-password screen observes and calls: read-only flows for the email, its
 * validity, password validation and request status, plus setters and a suspending send that
 * updates state.
 */
package com.cylara.identity.coordinators

import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.validator.PasswordValidationState

import kotlinx.coroutines.flow.StateFlow

interface ResetPasswordCoordinatorInterface {
    val email: StateFlow<String>
    val emailState: StateFlow<State<Unit, Unit>>
    val passwordState: StateFlow<PasswordValidationState>
    val state: StateFlow<State<Unit, IdmError>>

    fun setEmail(value: String)
    fun updatePassword(password: String, email: String)
    suspend fun sendResetPasswordEmail()
}
