/*
 * Enumerates the user attributes sent to mParticle, pairing each with the display name used as its
 * key and with a fallback value. getDefaultMParticleUserAttributes fills keys that are absent from
 * defaultValue and skips attributesWithoutDefault.
 */
package com.cylara.identity.mparticle

import com.cylara.identity.Platform

internal enum class MParticleUserAttribute(val attributeName: String) {
    SMSConsentStatus("SMS Consent Status"),
    UserBirthYear("User Birth Year"),
    UserCity("User City"),
    UserConverted("User Converted"),
    UserEmailStatus("User Email Status"),
    UserFirstName("User First Name"),
    UserGender("User Gender"),
    UserLastName("User Last Name"),
    UserPhoneNumber("User Phone Number"),
    UserPlatform("User Platform"),
    UserProduct("User Product"),
    UserProfile("User Profile"),
    UserRegistrationDate("User Registration Date"),
    UserRegistrationReferrer("User Registration Referrer"),
    UserRegistrationSource("User Registration Source"),
    UserSignInType("User Sign In Type"),
    UserState("User State"),
    UserStreetAddress("User Street Address"),
    UserStreetAddress2("User Street Address 2"),
    UserVPPAOptIn("User VPPA Opt In"),
    UserVPPAOptInDate("User VPPA Opt In Date"),
    UserVPPAOptInPlatform("User VPPA Opt In Platform"),
    UserVPPAOptInProduct("User VPPA Opt In Product"),
    UserZipCode("User Zip Code"),
    ;

    /**
     * Only three attributes have specific fallbacks. Every other one falls back to "None",
     * including UserProduct, even though it is never pre-filled. UserPlatform's value is read from
     * Platform on each call.
     */
    fun defaultValue() = when (this) {
        UserConverted -> "False"
        UserPlatform -> Platform.name()
        UserProfile -> "Unauthenticated"
        else -> "None"
    }

    companion object {

        /**
         * Attributes that are not pre-filled with default values
         */
        val attributesWithoutDefault = setOf(UserProduct)
    }
}
