/*
 * Pairs local email validation with one-time-code requests. Validation results are published on
 * emailState, and every RequestOTPCoordinator member is delegated to a
 * DefaultRequestOTPCoordinator built from the same repository.
 */
package com.cylara.identity.coordinators.emailonly

import com.cylara.identity.repository.EmailOnlyFlowRepository
import com.cylara.identity.validator.EmailValidationState
import com.cylara.identity.validator.EmailValidator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal open class LoginEmailOnlyCoordinator(
    private val emailValidator: EmailValidator,
    val repository: EmailOnlyFlowRepository,
) : BaseLoginEmailOnlyCoordinator,
    RequestOTPCoordinator by DefaultRequestOTPCoordinator(repository) {

    /**
     * Holds NotEmail until locallyValidateEmail is first called.
     */
    private val _emailState = MutableStateFlow<EmailValidationState>(EmailValidationState.NotEmail)
    override val emailState: StateFlow<EmailValidationState>
        get() = _emailState

    override fun locallyValidateEmail(email: String) {
        // Each call replaces the previous result, so emailState always reflects the most recently
        // checked input.
        _emailState.value = emailValidator.validateEmailLocally(email)
    }
}
