/*
 * A pluggable password check, of which DefaultPasswordValidator is one implementation.
 */
package com.cylara.identity.helpers

import com.cylara.identity.validator.PasswordValidationState

public fun interface PasswordValidator {
    public fun validatePassword(password: String, email: String): PasswordValidationState
}
