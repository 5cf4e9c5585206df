/*
 * Maps an optional Gender to a field state. Null is IsEmpty, UNKNOWN is IsInvalid, and any other
 * value is IsValid.
 */
package com.cylara.identity.validator

import com.cylara.identity.model.Gender

sealed class GenderValidationState(
    override val shouldShowError: Boolean
) : ValidationState() {

    override fun isValid() = this is IsValid

    /**
     * shouldShowError follows isRequired, so a required empty field is invalid and shows an error,
     * while an optional one is valid and silent.
     */
    class IsEmpty(isRequired: Boolean) : GenderValidationState(isRequired) {
        private val isValid = !isRequired
        override fun isValid() = isValid
        /**
         * IsEmpty hides its error while the field is focused. Other states keep the inherited
         * behavior.
         */
        override val shouldShowErrorWhenFocused = false
    }

    object IsInvalid : GenderValidationState(true)

    object IsValid : GenderValidationState(false)

    companion object {
        fun fromGender(gender: Gender?, isRequired: Boolean = true): GenderValidationState {
            return when (gender) {
                null -> IsEmpty(isRequired)
                Gender.UNKNOWN -> IsInvalid
                else -> IsValid
            }
        }
    }
}
