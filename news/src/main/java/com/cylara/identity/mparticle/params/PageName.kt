/*
 * Lists the known pages. Each has the name it is reported under, a click name and a PageType. When
 * omitted, the click name defaults to the page name and the type defaults to AUTH_FUNNEL. The
 * companion parse turns a reported page name back into an entry and falls back to UNKNOWN.
 */
package com.cylara.identity.mparticle.params

/**
 * Set of values for the incoming page name.
 *
 * @param pageEventName matches own name in event parameters.
 * @param clickEventName User-friendly name of him for clicks
 * @param pageType a type of the page, see [PageType] for details
 */
enum class PageName(
    val pageEventName: String,
    val clickEventName: String = pageEventName,
    val pageType: PageType = PageType.AUTH_FUNNEL,
) {
    /**
     * A single-argument entry reuses its page name as its click name and takes AUTH_FUNNEL. Here,
     * for example, both names are "Shipping Address Screen".
     */
    ADD_SHIPPING_ADDRESS        ("Shipping Address Screen"),
    /**
     * These three entries have different page names but share the click name "Complete Profile".
     * Click labels built from them are therefore identical, while parse still distinguishes the
     * three.
     */
    COMPLETE_PROFILE_ADHOC      ("Ad-Hoc - Complete Profile",         "Complete Profile"),
    COMPLETE_PROFILE_CREATE     ("Create Profile - Complete Profile", "Complete Profile"),
    COMPLETE_PROFILE_LOGIN      ("Log In - Complete Profile",         "Complete Profile"),
    CREATE_NEW_PASSWORD         ("Create New Password"   ),
    CREATE_NEW_PASSWORD_SUCCESS ("Password Reset Success", "Create New Password Success"),
    CREATE_PASSKEY                     ("Create A Passkey Screen"),
    CREATE_PASSKEY_ALT                 ("Use from another device"),
    CREATE_PASSKEY_ERROR               ("Error Creating Passkey Screen"),
    CREATE_PASSKEY_SUCCESS             ("Passkey Successfully Created Screen"),
    /**
     * The named pageType argument skips clickEventName. That leaves the click name equal to "Email
     * Only Sign Up - Sign Me Up" while the type changes to REGISTRATION_FUNNEL.
     */
    CREATE_PROFILE_EMAIL_ONLY("Email Only Sign Up - Sign Me Up", pageType = PageType.REGISTRATION_FUNNEL),
    CREATE_PROFILE_EMAIL_ONLY_SUCCESS("Email Only Sign Up - Success"),
    CREATE_PROFILE_FIRST_PARTY  ("Create Profile with Email", pageType = PageType.REGISTRATION_FUNNEL),
    CREATE_PROFILE_OPTIONS      ("Create Profile"),
    CREATE_PROFILE_THIRD_PARTY_APPLE ("Apple Confirmation", pageType = PageType.REGISTRATION_FUNNEL),
    CREATE_PROFILE_THIRD_PARTY_FACEBOOK ("Facebook Confirmation", pageType = PageType.REGISTRATION_FUNNEL),
    CREATE_PROFILE_THIRD_PARTY_GOOGLE   ("Google Confirmation", pageType = PageType.REGISTRATION_FUNNEL),
    CROSS_APP                   ("Cross App"             ),
    CROSS_APP_CONFIRMATION_DIALOG("Cross App - NBCUniversal Wants to Use Brand to Log In"),
    CROSS_AUTHENTICATION        ("Cross Authentication"   ),
    /**
     * The passwordless variant below uses a different page name. parse therefore maps "Sign In -
     * Enter One Time Code" and "Enter One Time Code" to separate entries.
     */
    ENTER_ONE_TIME_CODE_AUTH    ("Sign In - Enter One Time Code"),

    /**
     * Same as PageName.ENTER_ONE_TIME_CODE_AUTH for passwordless sign-in
     */
    ENTER_ONE_TIME_CODE_PASSWORDLESS("Enter One Time Code"),

    /**
     * This entry is reported as "Forgot Password" on page views but as "Reset Password" for
     * clicks.
     */
    FORGOT_PASSWORD             ("Forgot Password",        "Reset Password"),
    FORGOT_PASSWORD_SUCCESS     ("Check Your Email"      ),
    HAVING_TROUBLE_LOGGING_IN_ENTER_CODE("Having Trouble Logging In? - Enter One Time Code"),
    HAVING_TROUBLE_LOGGING_IN_GET_CODE("Having Trouble Logging In? - Get My One Time Code"),
    /**
     * parse matches only the page name. parse("Sign In") returns LOGIN, but parse("Log In")
     * returns UNKNOWN.
     */
    LOGIN                       ("Sign In",                "Log In"),
    LOGIN_EMAIL_ONLY("Sign In - Get My One Time Code"),
    LOGIN_WITH_PASSWORD         ("Sign In With Password",  "Log In With Password"),
    /**
     * This is one of three entries typed MANAGE_PROFILE. UPDATE_PASSWORD, UPDATE_PASSWORD_SUCCESS
     * and UPDATE_PROFILE are the others.
     */
    MANAGE_PROFILE                     ("Manage Profile", pageType = PageType.MANAGE_PROFILE),
    PASSWORDLESS_HAVING_TROUBLE_LOGGING_IN("Having Trouble Signing In?", "Having Trouble Logging In?"),
    PASSWORDLESS_LOGIN_FORK     ("Passwordless Sign In",           "Passwordless Log In"),
    SETTINGS                           ("Settings", pageType = PageType.SETTINGS),
    SUCCESS                     ("Success"),
    /**
     * parse falls back to this entry. It is also what parse returns for the literal "Unknown".
     */
    UNKNOWN                     ("Unknown"),
    UPDATE_PASSWORD                    ("Update Password", pageType = PageType.MANAGE_PROFILE),
    UPDATE_PASSWORD_SUCCESS            ("Update Password Success", pageType = PageType.MANAGE_PROFILE),
    UPDATE_PROFILE                     ("Update Profile", pageType = PageType.MANAGE_PROFILE),
    VPPA_RE_OPT_IN              ("VPPA Re-Opt In"),
    WHATS_INCLUDED              ("What's Included"),
    /**
     * The semicolon ends the entry list and is required before the companion object's members.
     */
    ;

    /**
     * parse scans the entries in declaration order and compares pageEventName with an exact,
     * case-sensitive equality. The first match wins. Any unmatched input, including an empty
     * string or different casing, returns UNKNOWN. For example, parse("Settings") gives SETTINGS,
     * but parse("settings") gives UNKNOWN.
     */
    companion object {
        /**
         * @param name String representation of a page name
         * @return parsed page name or UNKNOWN if parsing was unsuccessful
         */
        fun parse(name: String) = PageName
            .entries
            .firstOrNull { it.pageEventName == name }
            ?: UNKNOWN
    }
}
