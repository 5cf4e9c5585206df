/*
 * Pairs a password with its checked conditions and shows an error whenever any condition failed.
 */
package com.cylara.identity.validator

import com.cylara.identity.helpers.Condition

data class PasswordValidationState(val password: String, val conditions: List<Condition>) : ValidationState() {

    /**
     * An empty conditions list counts as valid.
     */
    override fun isValid(): Boolean = conditions.all { condition -> condition.passed }
    override val shouldShowError: Boolean
        get() = !isValid()
    override val shouldShowErrorWhenFocused: Boolean = false
}
