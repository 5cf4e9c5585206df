/*
 * Classifies a state or province entry. Null or empty text gives IsEmpty, text that
 * StateProvinceUtils.isStateCode accepts gives IsState, and anything else gives Invalid.
 */
package com.cylara.identity.validator

import com.cylara.identity.helpers.StateProvinceUtils

sealed class StateProvinceValidationState private constructor(shouldShowError: Boolean) : ValidationState() {

    class IsEmpty(isRequired: Boolean) : StateProvinceValidationState(isRequired) {
        /**
         * Valid only when the field is optional, since isRequired is passed in as shouldShowError.
         */
        override fun isValid(): Boolean = !shouldShowError
        override val shouldShowErrorWhenFocused: Boolean = false
    }

    object Invalid : StateProvinceValidationState(true)
    object IsState : StateProvinceValidationState(false)

    /**
     * Keeps the constructor flag, so each subtype reports its fixed error state, and IsEmpty takes
     * it from isRequired.
     */
    override val shouldShowError: Boolean = shouldShowError

    override fun isValid(): Boolean {
        return this is IsState
    }

    companion object {
        fun fromString(
            string: String?,
            isRequired: Boolean = true
        ): StateProvinceValidationState = if (string.isNullOrEmpty()) {
            IsEmpty(isRequired)
        } else if (StateProvinceUtils.isStateCode(string)) {
            IsState
        } else {
            Invalid
        }
    }
}
