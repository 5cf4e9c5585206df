/*
 * States an email input field moves through, each saying whether it counts as valid and whether
 * its error should be shown.
 */
package com.cylara.identity.validator

import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerErrorType

sealed class EmailValidationState: ValidationState() {
    override fun isValid() = this is IsEmail
    override val shouldShowError: Boolean
        get() = this is NotEmail || this is EmailExists || this is Error || this is Empty
    override val shouldShowErrorWhenFocused = false

    data object Loading: EmailValidationState()
    data object IsEmail: EmailValidationState()
    data object NotEmail: EmailValidationState()
    data object Empty: EmailValidationState()
    data object EmailExists: EmailValidationState() {
        /**
         * EmailExists is the only state that keeps its error visible while the field has focus.
         */
        override val shouldShowErrorWhenFocused = true
    }
    data class Error(val errorType: IdmServerErrorType) : EmailValidationState() {
        fun toIdmServerError() = IdmServerError(
            errorType,
            "none",
            403,
            "Zero Bounce validation failed",
            "Zero Bounce validation failed"
        )
    }
}
