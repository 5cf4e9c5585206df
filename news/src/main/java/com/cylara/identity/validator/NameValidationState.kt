/*
 * Sorts a name string into one state, and each state carries whether an error should show.
 * fromString picks the state, and only IsName counts as valid, apart from an IsEmpty that is not
 * required.
 */
package com.cylara.identity.validator

sealed class NameValidationState constructor(shouldShowError: Boolean) : ValidationState() {

    class IsEmpty(isRequired: Boolean) : NameValidationState(isRequired) {
        /**
         * Valid exactly when the field is optional, since isRequired is passed to the base class
         * as shouldShowError.
         */
        override fun isValid(): Boolean = !shouldShowError
        override val shouldShowErrorWhenFocused: Boolean = false
    }

    object ExceededLength : NameValidationState(true)
    object IsName : NameValidationState(false)
    object IsBlank : NameValidationState(true)
    object ContainsSpecialCharacters : NameValidationState(true)

    override val shouldShowError: Boolean = shouldShowError

    override fun isValid(): Boolean {
        return this is IsName
    }

    companion object {
        private val INVALID_CHARACTERS = "1234567890!@#$%^&*()-=[]{};:'\",<.>/?`~".toCharArray()

        fun fromString(
            string: String,
            isRequired: Boolean = true
        ): NameValidationState {
            // This runs before the emptiness and length checks, so any digit or listed symbol
            // wins: "Ann-Marie" gives ContainsSpecialCharacters.
            INVALID_CHARACTERS.forEach {
                if (string.contains(it)) {
                    return ContainsSpecialCharacters
                }
            }
            // Empty is tested before blank because isBlank is also true for "". Whitespace such as
            // "   " passes the character check and gives IsBlank, 51 characters give
            // ExceededLength and 50 give IsName.
            return if (string.isEmpty()) {
                IsEmpty(isRequired)
            } else if (string.isBlank()) {
                IsBlank
            } else if (string.length > 50) {
                ExceededLength
            } else {
                IsName
            }
        }
    }
}
