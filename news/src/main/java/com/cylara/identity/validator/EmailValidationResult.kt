/*
 * Outcome of a full email check. Invalid keeps the server's status name, which may be null, and
 * can turn it into a 403 InvalidEmail server error. Valid and Error carry no data.
 */
package com.cylara.identity.validator

import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerErrorType

sealed class EmailValidationResult {
    data class Invalid(val status: String?): EmailValidationResult() {
        fun toIdmServerError() = IdmServerError(
            IdmServerErrorType.InvalidEmail(status),
            "none",
            403,
            "Zero Bounce validation failed",
            "Zero Bounce validation failed"
        )
    }
    data object Valid: EmailValidationResult()

    data object Error: EmailValidationResult()
}
