/*
 * Derives completeness checks, display strings and analytics attributes from a ProfileModel
 * without changing it. The two configuration checks send each chosen field through valueForField
 * and count a null result as missing. The shipping checks instead test the address fields directly
 * for blank values.
 */
package com.cylara.identity.ext

import com.cylara.identity.helpers.formatPhoneNumber
import com.cylara.identity.model.DataInputFieldConfiguration
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.model.Gender
import com.cylara.identity.model.ShippingAddressVisibilityModel
import com.cylara.identity.mparticle.MParticleUserAttribute
import com.cylara.identity.network.responses.ProfileModel

/**
 * Checks of a profile against the configured requirements.
 */
object ProfileExtensions {
    /**
     * Only fields that are visible, required and have a known serial name are checked, and every
     * one must give a non-null value. An empty or fully filtered config gives true. A required,
     * visible field with no branch of its own in valueForField always fails.
     */
    fun ProfileModel.meetsRequirements(config: Array<DataInputFieldConfiguration>) = config.filter {
        it.field.inputFieldSerialName != FirstPartyDataInputField.UNKNOWN.inputFieldSerialName &&
            it.visible &&
            it.required
    }.map { valueForField(it.field) }.all { it != null }

    fun ProfileModel.meetsShippingRequirements(shippingAddressConfiguration: ShippingAddressVisibilityModel) =
        shippingAddressComplete() || !shippingAddressConfiguration.required

    /**
     * Works like meetsRequirements but ignores the required flag, so every visible field with a
     * known serial name must have a value.
     */
    fun ProfileModel.isComplete(config: Array<DataInputFieldConfiguration>) = config.filter {
        it.field.inputFieldSerialName != FirstPartyDataInputField.UNKNOWN.inputFieldSerialName &&
            it.visible
    }.map { valueForField(it.field) }.all { it != null }

    /**
     * This uses blank tests, so a whitespace-only value such as " " counts as missing here, even
     * though valueForField's isNotEmpty check accepts it.
     */
    fun ProfileModel.shippingAddressComplete() = this.givenName.isNullOrBlank().not() &&
        this.sn.isNullOrBlank().not() &&
        this.telephoneNumber.isNullOrBlank().not() &&
        this.stateProvince.isNullOrBlank().not() &&
        this.serviceZip.isNullOrBlank().not() &&
        this.postalAddress.isNullOrBlank().not() &&
        this.city.isNullOrBlank().not()

    /**
     * Empty strings and a birth year of 0 become null. For gender, an empty value or one equal to
     * the UNKNOWN serial name is passed to Gender.fromString as null. Any field without its own
     * branch gives null.
     */
    fun ProfileModel.valueForField(field: FirstPartyDataInputField): Any? = when (field) {
        FirstPartyDataInputField.FIRST_NAME -> this.givenName?.takeIf { it.isNotEmpty() }
        FirstPartyDataInputField.LAST_NAME -> this.sn?.takeIf { it.isNotEmpty() }
        FirstPartyDataInputField.TELEPHONE_NUMBER -> this.telephoneNumber?.takeIf { it.isNotEmpty() }
        FirstPartyDataInputField.BIRTH_YEAR -> this.birthYear?.takeIf { it != 0 }
        FirstPartyDataInputField.ZIPCODE -> this.serviceZip?.takeIf { it.isNotEmpty() }
        FirstPartyDataInputField.STATE -> this.stateProvince?.takeIf { it.isNotEmpty() }
        FirstPartyDataInputField.GENDER ->
            Gender.fromString(
                gender?.takeIf { it.isNotEmpty() && it != Gender.UNKNOWN.genderSerialName },
            )
        else -> null
    }

    /**
     * Any one linked third-party id counts as authenticated; an unlinked id is empty.
     */
    fun ProfileModel.isThirdPartyAuthenticated() = setOf(this.appleId, this.facebookId, this.googleId).any {
        it.isNotEmpty()
    }

    val ProfileModel.formattedTelephoneNumber: String?
        get() = this.telephoneNumber?.let { number -> formatPhoneNumber(number) }

    /**
     * Null, empty or whitespace-only input gives null; otherwise both ends are trimmed, so " Ann "
     * becomes "Ann".
     */
    private fun String?.removeUnnecessarySpaces(): String? = if (this.isNullOrBlank()) null else this.trim()

    val ProfileModel.fullName: String?
        get() {
            val firstName = this.givenName.removeUnnecessarySpaces()
            val lastName = this.sn.removeUnnecessarySpaces()
            // A given name of " Ann " and an sn of "Lee" give "Ann Lee", while a missing given
            // name gives null even when sn is set.
            return when {
                firstName != null && lastName != null -> "$firstName $lastName"
                firstName != null -> firstName
                else -> null
            }
        }

    /**
     * Builds ten fixed keys, each value passed through orNone. Text values are trimmed first,
     * except gender and serviceZip, and birthYear is turned into a string.
     */
    fun ProfileModel.asMParticleAttributes(): Map<String, String> = mapOf(
        MParticleUserAttribute.UserBirthYear.attributeName to this.birthYear?.toString().orNone(),
        MParticleUserAttribute.UserCity.attributeName to this.city?.trim().orNone(),
        MParticleUserAttribute.UserFirstName.attributeName to this.givenName?.trim().orNone(),
        MParticleUserAttribute.UserGender.attributeName to this.gender.orNone(),
        MParticleUserAttribute.UserLastName.attributeName to this.sn?.trim().orNone(),
        MParticleUserAttribute.UserPhoneNumber.attributeName to this.telephoneNumber?.trim().orNone(),
        MParticleUserAttribute.UserState.attributeName to this.stateProvince?.trim().orNone(),
        MParticleUserAttribute.UserStreetAddress.attributeName to this.postalAddress?.trim().orNone(),
        MParticleUserAttribute.UserStreetAddress2.attributeName to this.address2?.trim().orNone(),
        MParticleUserAttribute.UserZipCode.attributeName to this.serviceZip.orNone(),
    )
}
