/*
 * Contract for a password input holder whose validation depends on an email. Attaching takes a
 * coroutine scope and an optional EmailInputViewModel.
 */
package com.cylara.identity.viewmodels.views

import com.cylara.identity.validator.PasswordValidationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PasswordInputViewModel {
    val password: StateFlow<String>
    val passwordValidationState: StateFlow<PasswordValidationState>
    val isPasswordValidForSubmit: Flow<Boolean>

    fun onAttachPassword(
        coroutineScope: CoroutineScope,
        emailInputViewModel: EmailInputViewModel?
    )
    fun onDetachPassword()
    fun setPassword(password: String)

    /**
     * Takes the email explicitly and, unlike validateEmail, does not suspend.
     */
    fun validatePassword(email: String)
}
