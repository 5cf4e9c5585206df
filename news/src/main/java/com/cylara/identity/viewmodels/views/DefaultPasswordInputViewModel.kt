/*
 * Holds the typed password and its latest validation result as state flows, and checks the
 * password against the email from an optional EmailInputViewModel. After onAttachPassword, each
 * email emission and each setPassword call re-runs the validator with the stored password. Before
 * attach or after detach, the email used is empty.
 */
package com.cylara.identity.viewmodels.views

import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.validator.PasswordValidationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DefaultPasswordInputViewModel(private val passwordValidator: PasswordValidator) :
    PasswordInputViewModel {

    private val _password = MutableStateFlow("")
    override val password: StateFlow<String> = _password

    /**
     * Seeded by validating an empty password and email, so a state exists before any input.
     */
    private val _passwordValidationState =
        MutableStateFlow<PasswordValidationState>(passwordValidator.validatePassword("", ""))
    override val passwordValidationState: StateFlow<PasswordValidationState> = _passwordValidationState

    /**
     * Derived flow: true only while the latest validation state reports isValid.
     */
    override val isPasswordValidForSubmit = passwordValidationState.map { it.isValid() }

    private var coroutineScope: CoroutineScope? = null
    private var emailInputViewModel: EmailInputViewModel? = null

    override fun onAttachPassword(
        coroutineScope: CoroutineScope,
        emailInputViewModel: EmailInputViewModel?
    ) {
        this.coroutineScope = coroutineScope
        this.emailInputViewModel = emailInputViewModel
        // Revalidate the password whenever the email changes
        coroutineScope.launch {
            // StateFlow replays its current value, so this validates once right away, and its
            // collection never completes until the scope is cancelled.
            emailInputViewModel?.email?.collect { email -> validatePassword(email) }
        }
    }
    override fun setPassword(password: String) {
        _password.value = password
        validatePassword(emailInputViewModel?.email?.value ?: "")
    }

    override fun validatePassword(email: String) {
        // Always reads the stored password, so callers pass only the email.
        _passwordValidationState.value = passwordValidator.validatePassword(_password.value, email)
    }

    override fun onDetachPassword() {
        coroutineScope = null
        emailInputViewModel = null
    }
}
