/*
 * Tells only whether a field has content. fromString maps null or empty text to IsEmpty and
 * anything else to IsNotEmpty, and fromInt reuses it on the number's text.
 */
package com.cylara.identity.validator

sealed class SimpleContentValidationState private constructor(override val shouldShowError: Boolean) : ValidationState() {

    class IsEmpty(isRequired: Boolean) : SimpleContentValidationState(isRequired) {
        /**
         * An optional empty field is valid because isRequired doubles as the error flag.
         */
        override fun isValid(): Boolean = !shouldShowError
        override val shouldShowErrorWhenFocused: Boolean = false
    }

    object IsNotEmpty : SimpleContentValidationState(false)

    override fun isValid(): Boolean {
        return this is IsNotEmpty
    }

    companion object {
        fun fromString(
            string: String?,
            isRequired: Boolean = true
        ): SimpleContentValidationState {
            return if (string.isNullOrEmpty()) {
                IsEmpty(isRequired)
            } else {
                IsNotEmpty
            }
        }

        /**
         * A null number becomes "" and so IsEmpty, while 0 becomes "0" and so IsNotEmpty.
         */
        fun fromInt(
            integer: Int?,
            isRequired: Boolean = true
        ): SimpleContentValidationState = fromString(integer?.toString() ?: "", isRequired)
    }
}
