/*
 * Checks a password against fixed rules and returns it together with a list of Conditions. The
 * length, letter and digit rules are always listed with their outcome. The other rules appear only
 * when broken, and then always as failed.
 */
package com.cylara.identity.helpers

import com.cylara.identity.validator.PasswordValidationState

public object DefaultPasswordValidator: PasswordValidator {
    override fun validatePassword(
        password: String,
        email: String
    ): PasswordValidationState {
        val conditions = mutableListOf<Condition>()
        // Length is counted after trimming, so surrounding spaces do not help reach ten
        // characters.
        conditions.add(Condition(ConditionType.MUST_EXCEED_NINE_CHARS, password.trim().length >=10))
        // Only ASCII letters and digits count here, so accented letters and other scripts do not
        // satisfy these rules.
        conditions.add(Condition(ConditionType.MUST_CONTAIN_LETTER, password.any { char -> char in 'a'..'z' || char in 'A'..'Z' }))
        conditions.add(Condition(ConditionType.MUST_CONTAIN_NUMBER, password.any { char -> char in '0' .. '9' }))

        if (password.trim().length  > 257) {
            conditions.add(Condition(type = ConditionType.CANNOT_EXCEED_MAX_LENGTH, passed = false))
        }

        if (password.lowercase().contains("password")) {
            conditions.add(Condition(type = ConditionType.CANNOT_CONTAIN_PASSWORD, passed = false))
        }

        for (char in password.iterator()) {
            if (char == '<' || char == '>' || char == '&') {
                conditions.add(Condition(ConditionType.CANNOT_CONTAIN_FORBIDDEN_CHAR, false))
                break
            }
        }

        // The email is checked only when it contains an @, and the match ignores case, so a blank
        // email never fails this rule.
        if (email.trim().isNotEmpty() && email.contains('@') && password.lowercase().contains(email.lowercase())) {
            conditions.add(Condition(ConditionType.CANNOT_CONTAIN_EMAIL, false))
        }

        if (password.contains(' ')) {
            conditions.add(Condition(ConditionType.CANNOT_CONTAIN_SPACES, false))
        }

        return PasswordValidationState(password, conditions)
    }
}
