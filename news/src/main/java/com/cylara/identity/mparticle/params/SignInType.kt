/*
 * Maps each sign-in method to the label sent with sign-in events and, through asPageName, to the
 * PageName reported for that method.
 */
package com.cylara.identity.mparticle.params

/**
 * signInEventName is the label sent with sign-in events; UNKNOWN reports "None" rather than its
 * enum name.
 */
enum class SignInType(val signInEventName: String) {
    APPLE("Apple"),
    CROSS_AUTHENTICATION("Cross Authentication"),
    EMAIL("Email"),
    EMAIL_ONLY("EmailOnly"),
    FACEBOOK("Facebook"),
    GOOGLE("Google"),
    PASSKEY("Passkey"),
    UNKNOWN("None");

    /**
     * The when names every constant without an else, so a new constant will not compile until it
     * is given a page.
     */
    val asPageName: PageName
        get() = when (this) {
            EMAIL -> PageName.CREATE_PROFILE_FIRST_PARTY
            FACEBOOK -> PageName.CREATE_PROFILE_THIRD_PARTY_FACEBOOK
            GOOGLE -> PageName.CREATE_PROFILE_THIRD_PARTY_GOOGLE
            APPLE -> PageName.CREATE_PROFILE_THIRD_PARTY_APPLE
            EMAIL_ONLY -> PageName.CREATE_PROFILE_EMAIL_ONLY
            CROSS_AUTHENTICATION -> PageName.CROSS_AUTHENTICATION
            // PASSKEY reports the login page, not one of the create-profile pages.
            PASSKEY -> PageName.LOGIN
            UNKNOWN -> PageName.UNKNOWN
        }
}
