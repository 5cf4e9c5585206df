/*
 * JSON key constants for profile, admin-profile and agreement objects. Only the profile keys are
 * referenced by ProfileModel's @SerialName annotations.
 */
package com.cylara.identity.network.responses

// Profile Json names
const val PROFILE_JSNAME_ADDRESS2 = "address2"
const val PROFILE_JSNAME_APPLE_ID = "appleId"
const val PROFILE_JSNAME_BIRTH_YEAR = "birthYear"
const val PROFILE_JSNAME_CITY = "city"
const val PROFILE_JSNAME_EMAIL_VERIFIED = "emailVerified"
const val PROFILE_JSNAME_EPISODE_ARRAY = "episodeArray"
const val PROFILE_JSNAME_EPISODE_COUNT = "episodeCount"
const val PROFILE_JSNAME_FACEBOOK_ID = "facebookId"
const val PROFILE_JSNAME_GENDER = "gender"
const val PROFILE_JSNAME_GIVEN_NAME = "givenName"
const val PROFILE_JSNAME_GOOGLE_ID = "googleId"
const val PROFILE_JSNAME_MAIL = "mail"
const val PROFILE_JSNAME_POSTED_ADDRESS = "postalAddress"
const val PROFILE_JSNAME_SERVICE_ZIP = "serviceZip"
/**
 * The key is sn, which ProfileModel exposes as the property sn.
 */
const val PROFILE_JSNAME_LAST_NAME = "sn"
const val PROFILE_JSNAME_STATE = "stateProvince"
const val PROFILE_JSNAME_TELEPHONE_NUMBER = "telephoneNumber"
const val PROFILE_JSNAME_USERNAME = "userName"
const val PROFILE_JSNAME_ID = "_id"
const val PROFILE_JSNAME_REV = "_rev"

// AdminProfile Json names
const val ADMIN_PROFILE_COUNTRY = "country"
const val ADMIN_PROFILE_AGREEMENT_HISTORY = "agreementHistory"

// Agreement Json names
const val AGREEMENT_JSNAME_ACCEPT_DATE = "acceptDate"
const val AGREEMENT_JSNAME_BRAND_SOURCE = "brandSource"
const val AGREEMENT_JSNAME_AGREEMENT_TYPE = "agreementType"
const val AGREEMENT_JSNAME_EXPIRE_DATE = "expireDate"
/**
 * Same string as PROFILE_JSNAME_ID. The two constants name the identifier key in different
 * objects.
 */
const val AGREEMENT_JSNAME_ID = "_id"
