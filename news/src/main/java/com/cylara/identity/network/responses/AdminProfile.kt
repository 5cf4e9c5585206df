/*
 * Holds the profile read by an administrative lookup. It has Profile's fields under the same JSON
 * names, plus the country and the agreement history. Every property has a default, so a reply that
 * lacks any key still decodes. Unlike Profile, emailVerified is nullable and defaults to null, so
 * an absent flag stays unknown rather than reading as false.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdminProfile(
    @SerialName(PROFILE_JSNAME_ID) val id: String = "",
    @SerialName(PROFILE_JSNAME_REV) val rev: String = "",
    @SerialName(PROFILE_JSNAME_GENDER) override val gender: String = "",
    @SerialName(PROFILE_JSNAME_BIRTH_YEAR) override val birthYear: Int? = null,
    @SerialName(PROFILE_JSNAME_USERNAME) override val userName: String = "",
    @SerialName(PROFILE_JSNAME_GIVEN_NAME) override val givenName: String = "",
    @SerialName(PROFILE_JSNAME_LAST_NAME) override val sn: String = "",
    @SerialName(PROFILE_JSNAME_TELEPHONE_NUMBER) override val telephoneNumber: String = "",
    @SerialName(PROFILE_JSNAME_POSTED_ADDRESS) override val postalAddress: String = "",
    @SerialName(PROFILE_JSNAME_ADDRESS2) override val address2: String = "",
    @SerialName(PROFILE_JSNAME_CITY) override val city: String = "",
    @SerialName(PROFILE_JSNAME_SERVICE_ZIP) override val serviceZip: String = "",
    @SerialName(PROFILE_JSNAME_EPISODE_COUNT) override val episodeCount: Int = 0,
    @SerialName(PROFILE_JSNAME_MAIL) override val mail: String = "",
    @SerialName(PROFILE_JSNAME_STATE) override val stateProvince: String = "",
    @SerialName(PROFILE_JSNAME_EMAIL_VERIFIED) override val emailVerified: Boolean? = null,
    @SerialName(PROFILE_JSNAME_APPLE_ID) override val appleId: String = "",
    @SerialName(PROFILE_JSNAME_FACEBOOK_ID) override val facebookId: String = "",
    @SerialName(PROFILE_JSNAME_GOOGLE_ID) override val googleId: String = "",
    @SerialName(PROFILE_JSNAME_EPISODE_ARRAY) override val episodeArray: Array<String> = emptyArray(),
    @SerialName(ADMIN_PROFILE_COUNTRY) override val country: String = "",
    @SerialName(ADMIN_PROFILE_AGREEMENT_HISTORY) override val agreementHistory: List<Agreement> = emptyList(),
) : AdminProfileModel {
    // These getters serve the interface's _id and _rev from id and rev. They have no backing
    // fields, so encoding writes only id and rev.
    override val _id: String get() = id
    override val _rev: String get() = rev

    companion object {
        /**
         * Gives all defaults: empty strings, a null birth year and emailVerified, an episode count
         * of 0, and an empty array and list.
         */
        fun empty(): AdminProfile = AdminProfile()
    }
}
