/*
 * Builds the JSON body of a profile-creation request. Both entry points hand their arguments to
 * profileJson and return its text. The third-party form never sends a password and may omit the
 * email.
 */
package com.cylara.identity.network.requests

import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.responses.PROFILE_JSNAME_BIRTH_YEAR
import com.cylara.identity.network.responses.PROFILE_JSNAME_GENDER
import com.cylara.identity.network.responses.PROFILE_JSNAME_GIVEN_NAME
import com.cylara.identity.network.responses.PROFILE_JSNAME_LAST_NAME
import com.cylara.identity.network.responses.PROFILE_JSNAME_MAIL
import com.cylara.identity.network.responses.PROFILE_JSNAME_SERVICE_ZIP
import com.cylara.identity.network.responses.PROFILE_JSNAME_STATE
import com.cylara.identity.network.responses.PROFILE_JSNAME_TELEPHONE_NUMBER
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * The registration body: the profile fields that are set, with the email and password when given.
 */
internal fun createProfileRequestJsonForEmailAndOptionalPassword(email: String, profileData: FirstPartyRegistrationData, password: String?): String =
    profileJson(email, profileData, password).toString()

/**
 * The password is always null here, so the body never has a password key. A null email leaves the
 * mail key out as well, so the body holds only the profile fields.
 */
internal fun createProfileRequestJsonForThirdParty(email: String? = null, profileData: FirstPartyRegistrationData): String =
    profileJson(email, profileData, null).toString()

/**
 * A key whose value is null is left out rather than written as JSON null. An email of null, no
 * password and all-null data give "{}".
 */
private fun profileJson(email: String?, data: FirstPartyRegistrationData, password: String?): JsonObject = buildJsonObject {
    listOf(
        PROFILE_JSNAME_MAIL to email,
        "password" to password,
        PROFILE_JSNAME_GIVEN_NAME to data.firstName,
        PROFILE_JSNAME_LAST_NAME to data.lastName,
        PROFILE_JSNAME_TELEPHONE_NUMBER to data.telephoneNumber,
        PROFILE_JSNAME_GENDER to data.gender?.genderSerialName,
        PROFILE_JSNAME_SERVICE_ZIP to data.zipCode,
        PROFILE_JSNAME_STATE to data.state,
    ).forEach { (key, value) -> if (value != null) put(key, JsonPrimitive(value)) }
    // The year is outside the list because it is an Int: JsonPrimitive writes it as a JSON number,
    // 1990, where the listed fields are written as strings.
    data.yearOfBirth?.let { put(PROFILE_JSNAME_BIRTH_YEAR, JsonPrimitive(it)) }
}
