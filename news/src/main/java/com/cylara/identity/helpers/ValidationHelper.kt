/*
 * Turns raw form values into per-field validation states. For each value it passes a required flag
 * to the matching state type's factory, and that factory does the actual checking. The flag is
 * found by looking the field up in the required-field set of the injected DataInputHelper.
 * Shipping-address content is the one exception: its flag comes from the single
 * areShippingFieldsRequired switch instead of the set.
 */
package com.cylara.identity.helpers

import com.cylara.identity.model.DataInputHelper
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.model.Gender
import com.cylara.identity.validator.BirthYearValidationState
import com.cylara.identity.validator.GenderValidationState
import com.cylara.identity.validator.NameValidationState
import com.cylara.identity.validator.SimpleContentValidationState
import com.cylara.identity.validator.StateProvinceValidationState
import com.cylara.identity.validator.TelephoneNumberValidationState
import com.cylara.identity.validator.ZipCodeValidationState

class ValidationHelper(private val dataInputHelper: DataInputHelper) {

    /**
     * A null name becomes an empty string before validation, and the field argument decides which
     * entry of the required set applies.
     */
    fun validateName(value: String?, field: FirstPartyDataInputField): NameValidationState {
        return NameValidationState.fromString(
            string = value.orEmpty(),
            isRequired = dataInputHelper.requiredFields.contains(field)
        )
    }

    fun validateZipCode(value: String?): ZipCodeValidationState {
        return ZipCodeValidationState.fromString(
            string = value.orEmpty(),
            isRequired = dataInputHelper.requiredFields.contains(FirstPartyDataInputField.ZIPCODE)
        )
    }

    fun validateGender(value: Gender?): GenderValidationState {
        return GenderValidationState.fromGender(
            gender = value,
            isRequired = dataInputHelper.requiredFields.contains(FirstPartyDataInputField.GENDER)
        )
    }

    /**
     * Parses the string with Gender.fromString, then validates it the same way as the Gender
     * overload.
     */
    fun validateGender(value: String?): GenderValidationState {
        return GenderValidationState.fromGender(
            gender = Gender.fromString(value),
            isRequired = dataInputHelper.requiredFields.contains(FirstPartyDataInputField.GENDER)
        )
    }

    /**
     * Unlike names and zip codes, the value is passed on as is, null included, so the state
     * factory decides how to treat a missing number.
     */
    fun validateTelephoneNumber(value: String?): TelephoneNumberValidationState {
        return TelephoneNumberValidationState.fromString(
            string = value,
            isRequired = dataInputHelper.requiredFields.contains(FirstPartyDataInputField.TELEPHONE_NUMBER)
        )
    }

    fun validateState(string: String?): StateProvinceValidationState {
        return StateProvinceValidationState.fromString(
            string = string,
            isRequired = dataInputHelper.requiredFields.contains(FirstPartyDataInputField.STATE)
        )
    }

    fun validateBirthYear(birthYear: Int?): BirthYearValidationState {
        return BirthYearValidationState.fromInt(
            integer = birthYear,
            isRequired = dataInputHelper.requiredFields.contains(FirstPartyDataInputField.BIRTH_YEAR)
        )
    }

    /**
     * Ignores the required-field set, so every value checked through this method shares the one
     * shipping flag and is required or optional with the others.
     */
    fun validateContentForShippingAddress(string: String?): SimpleContentValidationState {
        return SimpleContentValidationState.fromString(
            string = string,
            isRequired = dataInputHelper.areShippingFieldsRequired
        )
    }

    fun validateContent(string: String?, field: FirstPartyDataInputField): SimpleContentValidationState {
        return SimpleContentValidationState.fromString(
            string = string,
            isRequired = dataInputHelper.requiredFields.contains(field)
        )
    }

    /**
     * Integer counterpart of validateContent, using SimpleContentValidationState.fromInt with the
     * same required-field lookup.
     */
    fun validateContent(integer: Int?, field: FirstPartyDataInputField): SimpleContentValidationState {
        return SimpleContentValidationState.fromInt(
            integer = integer,
            isRequired = dataInputHelper.requiredFields.contains(field)
        )
    }
}
