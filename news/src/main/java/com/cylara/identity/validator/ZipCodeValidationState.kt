/*
 * Classifies a zip code string. Any non-digit gives ContainsAlphanumericCharacters and empty text
 * gives IsEmpty. Otherwise the length compared with five picks UnderFiveCharacters,
 * OverFiveCharacters or IsZipCode. Only IsZipCode is valid, apart from an IsEmpty that is not
 * required.
 */
package com.cylara.identity.validator

sealed class ZipCodeValidationState private constructor(shouldShowError: Boolean) : ValidationState() {

    class IsEmpty(isRequired: Boolean) : ZipCodeValidationState(isRequired) {
        override fun isValid(): Boolean = !shouldShowError
        override val shouldShowErrorWhenFocused: Boolean = false
    }

    object IsZipCode : ZipCodeValidationState(false)
    object ContainsAlphanumericCharacters : ZipCodeValidationState(true)
    object UnderFiveCharacters : ZipCodeValidationState(true) {
        override val shouldShowErrorWhenFocused: Boolean = false
    }

    object OverFiveCharacters : ZipCodeValidationState(true)

    override val shouldShowError: Boolean = shouldShowError

    override fun isValid(): Boolean {
        return this is IsZipCode
    }

    companion object {
        fun fromString(
            string: String,
            isRequired: Boolean = true
        ): ZipCodeValidationState {
            // This runs first, so "12a" gives ContainsAlphanumericCharacters rather than
            // UnderFiveCharacters; an empty string skips the loop.
            for (c in string.toCharArray()) {
                if (c !in ONLY_DIGITS_ARRAY) {
                    return ContainsAlphanumericCharacters
                }
            }
            // For example, "1234" gives UnderFiveCharacters, "123456" gives OverFiveCharacters and
            // "12345" gives IsZipCode.
            return if (string.isEmpty()) {
                IsEmpty(isRequired)
            } else if (string.length < 5) {
                UnderFiveCharacters
            } else if (string.length > 5) {
                OverFiveCharacters
            } else {
                IsZipCode
            }
        }
    }

}
