/*
 * Lists the error categories, each paired with the display string reported for it. All of these
 * strings are distinct, so a string matches at most one entry.
 */
package com.cylara.identity.mparticle.params

/**
 * Options for value of event parameter ErrorType
 * @param errorTypeEventName User-friendly name of value
 */
enum class ErrorType(
    val errorTypeEventName: String,
) {
    ADD_SHIPPING_ADDRESS      ("Add Shipping Address"),
    COMPLETE_PROFILE          ("Complete Profile"),
    CROSS_APP_SIGN_IN         ("Cross App Sign In"),
    MANAGE_PROFILE            ("Manage Profile"),
    ONE_TIME_CODE             ("One Time Code"),
    PAGE_LOAD                 ("Page Load"),
    REGISTRATION              ("Registration"),
    /**
     * The string here, "Email Only Sign Up", does not echo the constant name. The same is true of
     * SIGN_IN_EMAIL_ONLY.
     */
    REGISTRATION_EMAIL_ONLY   ("Email Only Sign Up"),
    SIGN_IN                   ("Sign In"),
    SIGN_IN_EMAIL_ONLY        ("Sign In Email Only"),
    SWEEPSTAKES               ("Sweepstakes"),
    VIDEO                     ("Video"),
    PASSKEY                   ("Passkey"),
}
