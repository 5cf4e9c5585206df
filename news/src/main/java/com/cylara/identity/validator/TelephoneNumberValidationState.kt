/*
 * Classifies a telephone number after unformatPhoneNumber strips its formatting. Empty text gives
 * IsEmpty, and any leftover non-digit gives ContainsInvalidCharacters. Otherwise the digit count
 * compared with PHONE_NUMBER_VALID_LENGTH picks UnderTenCharacters, OverTenCharacters or IsValid.
 * Each state fixes whether an error shows, and only IsValid is valid, apart from an IsEmpty that
 * is not required.
 */
package com.cylara.identity.validator

import com.cylara.identity.helpers.PHONE_NUMBER_VALID_LENGTH
import com.cylara.identity.helpers.unformatPhoneNumber

sealed class TelephoneNumberValidationState private constructor(shouldShowError: Boolean) : ValidationState() {

    class IsEmpty(isRequired: Boolean) : TelephoneNumberValidationState(isRequired) {
        override fun isValid(): Boolean = !shouldShowError
        override val shouldShowErrorWhenFocused: Boolean = false
    }

    object IsValid : TelephoneNumberValidationState(false)
    object ContainsInvalidCharacters : TelephoneNumberValidationState(true)
    /**
     * Still reports an error, but sets shouldShowErrorWhenFocused to false, unlike the other error
     * states.
     */
    object UnderTenCharacters : TelephoneNumberValidationState(true) {
        override val shouldShowErrorWhenFocused: Boolean = false
    }

    object OverTenCharacters : TelephoneNumberValidationState(true)

    override val shouldShowError: Boolean = shouldShowError

    override fun isValid(): Boolean {
        return this is IsValid
    }

    companion object {
        fun fromString(
            string: String?,
            isRequired: Boolean = true
        ): TelephoneNumberValidationState {
            // Null is treated as empty text, so it ends up as IsEmpty.
            val unFormattedPhoneNumber = unformatPhoneNumber(string ?: "")
            return if (unFormattedPhoneNumber.isNotEmpty()) {
                // This check runs before the length tests, so a leftover non-digit outranks a
                // wrong length.
                for (c in unFormattedPhoneNumber.toCharArray()) {
                    if (c !in ONLY_DIGITS_ARRAY) {
                        return ContainsInvalidCharacters
                    }
                }

                // Length is measured on the unformatted digits, not on the text the user typed.
                if (unFormattedPhoneNumber.length < PHONE_NUMBER_VALID_LENGTH) {
                    UnderTenCharacters
                } else if (unFormattedPhoneNumber.length > PHONE_NUMBER_VALID_LENGTH) {
                    OverTenCharacters
                } else {
                    IsValid
                }
            } else {
                IsEmpty(isRequired)
            }
        }
    }
}
