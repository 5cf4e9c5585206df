/*
 * Sorts an optional birth year into empty, valid or invalid states for a form field. A year is
 * valid only when it appears in the options list built from the current year.
 */
package com.cylara.identity.validator

import com.cylara.identity.helpers.getBirthYearOptionsAsArray
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

sealed class BirthYearValidationState(
    override val shouldShowError: Boolean
) : ValidationState() {

    override fun isValid() = this is IsValid

    /**
     * A required empty field is both invalid and flagged to show an error, while an optional empty
     * field is valid and shows none.
     */
    class IsEmpty(isRequired: Boolean) : BirthYearValidationState(isRequired) {
        private val isValid = !isRequired
        override fun isValid() = isValid
    }

    object IsInvalid : BirthYearValidationState(true)

    object IsValid : BirthYearValidationState(false)

    companion object {
        fun fromInt(integer: Int?, isRequired: Boolean = true): BirthYearValidationState {
            // The year comes from the system clock in the device's default time zone, so the
            // accepted options change when the local year turns over.
            val currentYear = Clock.System.now()
                .toLocalDateTime(TimeZone.currentSystemDefault())
                .year

            return when {
                integer == null -> IsEmpty(isRequired)
                integer in getBirthYearOptionsAsArray(currentYear) -> IsValid
                else -> IsInvalid
            }
        }
    }
}
