/*
 * Contract for an email input holder that exposes the email, its validation state and a submit
 * flag as flows, tied to a caller's coroutine scope through attach and detach.
 */
package com.cylara.identity.viewmodels.views

import com.cylara.identity.validator.EmailValidationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface EmailInputViewModel {
    val email: StateFlow<String>
    val emailValidationState: StateFlow<EmailValidationState>
    val isEmailValidForSubmit: Flow<Boolean>

    fun onAttachEmail(coroutineScope: CoroutineScope)
    fun onDetachEmail()
    fun setEmail(email: String)
    fun setEmailExists()

    suspend fun validateEmail()
}
