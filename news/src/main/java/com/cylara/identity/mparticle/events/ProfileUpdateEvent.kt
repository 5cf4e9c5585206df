/*
 * Turns a list of profile update operations into an analytics event and a set of user attribute
 * changes. toMap reports a flag for each of ten profile fields, set when any operation targets
 * that field, alongside page details, the current time and the common attributes. attributeChanges
 * takes each operation whose field has a matching user attribute and pairs that attribute's name
 * with the operation's value rendered as text. The private helpers hold the field lookup, the
 * value formatting and the field-to-attribute table that both public methods rely on.
 */
package com.cylara.identity.mparticle.events

import com.cylara.identity.datetime.Clock
import com.cylara.identity.mparticle.EventType
import com.cylara.identity.mparticle.MParticleUserAttribute
import com.cylara.identity.mparticle.helpers.asEventBoolean
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.requests.UpdateProfileField
import com.cylara.identity.network.requests.UpdateProfileOperation

internal class ProfileUpdateEvent(
    private val eventParams: EventParams,
    private val operations: List<UpdateProfileOperation>
) : EventWithAttributeChange {
    override val name: String = "Profile Update"
    override val type: EventType = EventType.USER_PREFERENCE

    /**
     * The update date is read from Clock on every call, so two calls can report different dates.
     * Map plus lets the right-hand map win, so any key that getCommonAttributes also returns takes
     * the common value.
     */
    override fun toMap() = mapOf(
        "Page Name" to eventParams.pageName,
        "Page Type" to eventParams.pageType,
        "Profile Update Date" to Clock.now().toString(),

        "First Name Update" to hasUpdateField(operations, UpdateProfileField.FIRST_NAME).asEventBoolean,
        "Last Name Update" to hasUpdateField(operations, UpdateProfileField.LAST_NAME).asEventBoolean,
        "Gender Update" to hasUpdateField(operations, UpdateProfileField.GENDER).asEventBoolean,
        "Birth Year Update" to hasUpdateField(operations, UpdateProfileField.BIRTH_YEAR).asEventBoolean,
        "Phone Number Update" to hasUpdateField(operations, UpdateProfileField.TELEPHONE_NUMBER).asEventBoolean,
        "Street Address Update" to hasUpdateField(operations, UpdateProfileField.POSTAL_ADDRESS).asEventBoolean,
        "Street Address 2 Update" to hasUpdateField(operations, UpdateProfileField.ADDRESS2).asEventBoolean,
        "State Update" to hasUpdateField(operations, UpdateProfileField.STATE).asEventBoolean,
        "City Update" to hasUpdateField(operations, UpdateProfileField.CITY).asEventBoolean,
        "Zip Code Update" to hasUpdateField(operations, UpdateProfileField.ZIP_CODE).asEventBoolean
    ) + getCommonAttributes(true)

    /**
     * Operations whose field has no mapped attribute are dropped. If two operations target the
     * same field, toMap keeps the later one's value. For example, a string operation on FIRST_NAME
     * holding " Ann " yields the UserFirstName attribute name mapped to "Ann".
     */
    override fun attributeChanges(): Map<String, String> = operations.mapNotNull { operation ->
        val userAttribute = operation.field.toMParticleUserAttribute() ?: return@mapNotNull null

        userAttribute.attributeName to operation.stringValue()
    }.toMap()

    /**
     * True when at least one operation targets the field, so duplicate operations on one field
     * still give a single true flag.
     */
    private fun hasUpdateField(operations: List<UpdateProfileOperation>, field: UpdateProfileField): Boolean =
        findField(operations, field) != null

    private fun findField(operations: List<UpdateProfileOperation>, field: UpdateProfileField): UpdateProfileOperation? =
        operations.firstOrNull { it.field == field }

    /**
     * A delete is reported as the text "None" rather than by leaving the attribute out. Int values
     * are rendered in decimal, so 1990 becomes "1990", and string values lose surrounding
     * whitespace.
     */
    private fun UpdateProfileOperation.stringValue(): String = when (val operation = this) {
        is UpdateProfileOperation.StringOperation -> operation.value.trim()
        is UpdateProfileOperation.IntOperation -> operation.value.toString()
        is UpdateProfileOperation.DeleteOperation -> "None"
    }

    /**
     * Any field outside these ten maps to null, so attributeChanges skips it, and toMap has no
     * flag for it either.
     */
    private fun UpdateProfileField.toMParticleUserAttribute(): MParticleUserAttribute? = when (this) {
        UpdateProfileField.FIRST_NAME -> MParticleUserAttribute.UserFirstName
        UpdateProfileField.LAST_NAME -> MParticleUserAttribute.UserLastName
        UpdateProfileField.GENDER -> MParticleUserAttribute.UserGender
        UpdateProfileField.BIRTH_YEAR -> MParticleUserAttribute.UserBirthYear
        UpdateProfileField.TELEPHONE_NUMBER -> MParticleUserAttribute.UserPhoneNumber
        UpdateProfileField.POSTAL_ADDRESS -> MParticleUserAttribute.UserStreetAddress
        UpdateProfileField.ADDRESS2 -> MParticleUserAttribute.UserStreetAddress2
        UpdateProfileField.STATE -> MParticleUserAttribute.UserState
        UpdateProfileField.CITY -> MParticleUserAttribute.UserCity
        UpdateProfileField.ZIP_CODE -> MParticleUserAttribute.UserZipCode
        else -> null
    }
}
