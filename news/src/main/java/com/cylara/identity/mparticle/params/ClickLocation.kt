/*
 * Lists the click locations as labels paired with a ClickType. Every entry below passes only its
 * label, so all of them take the default ClickType.Navigation. Most labels are java.util.Formatter
 * templates with %s placeholders. They become readable text only after they are formatted with
 * arguments. Entries without a placeholder are already complete labels.
 */
package com.cylara.identity.mparticle.params

/**
 * Options for values of event parameter Click Location
 * @param clickLocationEventName User-friendly name of a button
 * @param clickType A characteristic of the performed click, see [ClickType] for details
 */
enum class ClickLocation(
    val clickLocationEventName: String,
    val clickType: ClickType = ClickType.Navigation,
) {
    /**
     * Each single-%s template needs one argument when formatted. For example, formatting "%s -
     * Acknowledge checkbox" with "Sign In" gives "Sign In - Acknowledge checkbox".
     */
    ACKNOWLEDGE_CHECKBOX                     ("%s - Acknowledge checkbox"),
    ADD_PASSWORD_HERE_BUTTON                 ("%s - Add a Password Here Button"),
    ADD_SHIPPING_ADDRESS_CONTINUE_BUTTON     ("%s - Save and Continue"),
    ALREADY_HAVE_PROFILE_LINK                ("%s - Already have a profile"),
    /**
     * This label has no placeholder. Formatting it with an argument still gives "Back", because
     * String.format ignores extra arguments. DEPRECATED_BACK_BUTTON is the prefixed form.
     */
    BACK_BUTTON                              ("Back"),
    COMPLETE_PROFILE_BUTTON                  ("%s - Complete My Profile - Complete My Profile Button"),
    COMPLETE_PROFILE_SCREEN_WHY_DO_WE_ASK_LINK("%s - Complete Profile - Why do we ask for this information?"),
    CONTACT_SUPPORT_LINK                     ("%s - Contact Support"),
    CONTINUE_BUTTON                          ("%s - Continue Button"),
    CONTINUE_WITH_APPLE_BUTTON               ("%s - Continue with Apple"),
    /**
     * This is a fixed label, while DEPRECATED_CONTINUE_WITH_EMAIL_BUTTON carries a %s prefix.
     */
    CONTINUE_WITH_EMAIL_BUTTON               ("Continue with Email"),
    CONTINUE_WITH_FACEBOOK_BUTTON            ("%s - Continue with Facebook"),
    CONTINUE_WITH_GOOGLE_BUTTON              ("%s - Continue with Google"),
    CREATE_ACCOUNT_BUTTON                    ("%s - Create Profile Button"),
    CREATE_NEW_PASSWORD_CONTINUE_BUTTON      ("Create New Password - Continue"),
    CREATE_NEW_PASSWORD_SUCCESS_EXPLORE_BUTTON("Password Reset - Back"),
    /**
     * This template is identical to CREATE_PROFILE_THIRD_PARTY_BUTTON's. Once formatted with the
     * same argument, the two cannot be told apart by label.
     */
    CREATE_PASSKEY_CREATE_YOUR_PASSKEY_BUTTON("%s - Continue"),
    CREATE_PASSKEY_ERROR_TRY_AGAIN_BUTTON     ("%s - Try Again"),
    CREATE_PASSKEY_MAYBE_LATER_LINK           ("%s - Maybe Later"),
    CREATE_PROFILE_EMAIL_ONLY_LOGIN_BUTTON   ("%s - Log In"),
    CREATE_PROFILE_EMAIL_ONLY_SIGN_UP_BUTTON ("Email Only Sign Up - Sign Me Up"),
    CREATE_PROFILE_EMAIL_ONLY_SUCCESS_LOGIN_BUTTON("Log In Now"),
    /**
     * This is the unprefixed counterpart of the "%s - Maybe Later" template used by
     * CREATE_PASSKEY_MAYBE_LATER_LINK.
     */
    CREATE_PROFILE_EMAIL_ONLY_SUCCESS_MAYBE_LATER_BUTTON("Maybe Later"),
    CREATE_PROFILE_THIRD_PARTY_BUTTON        ("%s - Continue"),
    CROSS_APP_CONTINUE_BUTTON                ("Cross App - Continue"),
    CROSS_APP_NO_THANKS_BUTTON               ("Cross App - No, Thanks"),
    DELETE_ACCOUNT_BUTTON                    ("Manage Profile - Delete Account"),
    DELETE_ACCOUNT_DIALOG_NO_BUTTON          ("Manage Profile - Delete Account Dialog - No"),
    DELETE_ACCOUNT_DIALOG_YES_BUTTON         ("Manage Profile - Delete Account Dialog - Yes"),
    DEPRECATED_BACK_BUTTON                   ("%s - Back"),
    DEPRECATED_CONTINUE_WITH_EMAIL_BUTTON    ("%s - Continue with Email"),
    /**
     * This template needs two arguments. For example, "Settings" and "Help" give "Settings -
     * Help". Formatting it with only one argument throws MissingFormatArgumentException.
     */
    DYNAMIC_CLICK_LOCATION                   ("%s - %s"),
    EXIT_BUTTON                              ("%s - Exit"),
    EXPLORE_BUTTON                           ("%s - Explore"),
    FORGOT_PASSWORD_CONTINUE_BUTTON          ("Forgot Password - Continue"),
    FORGOT_PASSWORD_LINK                     ("%s - Forgot Password"),
    FORGOT_PASSWORD_SUCCESS_LOGIN_BUTTON     ("Check Your Email - Log In"),
    HIDE_PASSWORD_BUTTON                     ("%s - Hide Password"),
    LOGIN_BUTTON                             ("%s - Log In Button"),
    OAUTH_CONTINUE_LOGGING_IN_BUTTON         ("Continue Logging In"),
    OAUTH_LOGIN_DIFFERENT_PROFILE_BUTTON     ("Log in using different profile"),
    /**
     * This label is fixed text with no page prefix. ONE_TIME_CODE_CONTINUE_RESEND_BUTTON below is
     * the same.
     */
    ONE_TIME_CODE_CONTINUE_LOGIN_BUTTON      ("Log In"),
    ONE_TIME_CODE_CONTINUE_RESEND_BUTTON     ("Send Code Again"),
    PASSWORDLESS_GET_CODE_BUTTON             ("%s - Get My Code"),
    PASSWORDLESS_HAVING_TROUBLE_BUTTON       ("%s - Having Trouble Logging In?"),
    PASSWORDLESS_LOGIN_WITH_CODE_BUTTON      ("%s - Log In With One Time Code"),
    PASSWORDLESS_LOGIN_WITH_PASSWORD_BUTTON  ("%s - Log In With Password"),
    PASSWORDLESS_OTHER_LOGIN_OPTIONS_BUTTON  ("%s - Other Login Options"),
    PRIVACY_POLICY_LINK                      ("%s - Privacy Policy"),
    SHOW_PASSWORD_BUTTON                     ("%s - Show Password"),
    SMS_CONSENT_CHECKBOX                     ("%s - SMS Consent Checkbox"),
    SMS_CONSENT_TERMS_LINK                   ("%s - SMS Consent Terms and Conditions"),
    TERMS_OF_USE_LINK                        ("%s - Terms of Use"),
    UPDATE_PASSWORD_BUTTON                   ("Manage Profile - Update Password"),
    UPDATE_PASSWORD_SUCCESS_BUTTON           ("Update Password Success - Back to App"),
    UPDATE_PROFILE_BUTTON                    ("Manage Profile - Update Profile"),
    UPDATE_PROFILE_SUBMIT_BUTTON             ("Update Profile - Update Button"),
    VPPA_CHECKBOX                            ("%s - VPPA Checkbox"),
    VPPA_LINK                                ("%s - VPPA Link"),
    WHATS_INCLUDED_LINK                      ("%s - What is an NBCUniversal Profile Link"),
    /**
     * This is the only entry declared after the alphabetical run. Its label is fixed text, and the
     * trailing comma is allowed.
     */
    CUSTOM_SUCCESS_LINK                      ("Custom Success Link"),
}
