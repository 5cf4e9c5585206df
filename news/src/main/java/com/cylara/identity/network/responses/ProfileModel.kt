/*
 * Read-only contract for a user profile sent by the server. Each property is paired with a JSON
 * key constant from ProfileModelKt through @SerialName. Only birthYear and emailVerified are
 * nullable.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.SerialName

interface ProfileModel {
    @SerialName(PROFILE_JSNAME_ADDRESS2)
    val address2: String
    @SerialName(PROFILE_JSNAME_APPLE_ID)
    val appleId: String
    /**
     * Nullable, so an implementer can report that no birth year is set.
     */
    @SerialName(PROFILE_JSNAME_BIRTH_YEAR)
    val birthYear: Int?
    @SerialName(PROFILE_JSNAME_CITY)
    val city: String
    @SerialName(PROFILE_JSNAME_EMAIL_VERIFIED)
    val emailVerified: Boolean?
    @SerialName(PROFILE_JSNAME_EPISODE_ARRAY)
    val episodeArray: Array<String>
    /**
     * This is a separate field and is not derived from episodeArray here.
     */
    @SerialName(PROFILE_JSNAME_EPISODE_COUNT)
    val episodeCount: Int
    @SerialName(PROFILE_JSNAME_FACEBOOK_ID)
    val facebookId: String
    @SerialName(PROFILE_JSNAME_GENDER)
    val gender: String
    @SerialName(PROFILE_JSNAME_GIVEN_NAME)
    val givenName: String
    @SerialName(PROFILE_JSNAME_GOOGLE_ID)
    val googleId: String
    @SerialName(PROFILE_JSNAME_MAIL)
    val mail: String
    @SerialName(PROFILE_JSNAME_POSTED_ADDRESS)
    val postalAddress: String
    @SerialName(PROFILE_JSNAME_SERVICE_ZIP)
    val serviceZip: String
    /**
     * Property sn maps to the key held in PROFILE_JSNAME_LAST_NAME.
     */
    @SerialName(PROFILE_JSNAME_LAST_NAME)
    val sn: String
    @SerialName(PROFILE_JSNAME_STATE)
    val stateProvince: String
    @SerialName(PROFILE_JSNAME_TELEPHONE_NUMBER)
    val telephoneNumber: String
    @SerialName(PROFILE_JSNAME_USERNAME)
    val userName: String
    /**
     * The underscore-prefixed keys _id and _rev are kept verbatim as property names.
     */
    @SerialName(PROFILE_JSNAME_ID)
    val _id: String
    @SerialName(PROFILE_JSNAME_REV)
    val _rev: String
}
