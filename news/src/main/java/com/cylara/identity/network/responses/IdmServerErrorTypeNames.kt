/*
 * Holds the name string for each IdmServerErrorType subtype, which is passed into its constructor
 * and surfaced as typeName; each value is spelled the same as its subtype's class name.
 */
package com.cylara.identity.network.responses

object IdmServerErrorTypeNames {
    val userExists: String = "UserExists"
    val emailExistsDifferentIDMAccount: String = "EmailExistsDifferentIDMAccount"
    val profileNotFound: String = "ProfileNotFound"
    val loginEmailOnlyProfileNotFound: String = "LoginEmailOnlyProfileNotFound"
    val passwordInvalid: String = "PasswordInvalid"
    val authenticationFailed: String = "AuthenticationFailed"
    val passkeyAuthenticationFailed: String = "PasskeyAuthenticationFailed"
    /**
     * The data class AuthenticationFailedOneTimeCode also uses this name, so every instance shares
     * it whatever its authId.
     */
    val authenticationFailedOneTimeCode: String = "AuthenticationFailedOneTimeCode"
    val oneTimeCodeInvalidAuthContext: String = "OneTimeCodeInvalidAuthContext"
    val authenticationFailedLockWarning: String = "AuthenticationFailedLockWarning"
    val authenticationFailedLocked: String = "AuthenticationFailedLocked"
    val invalidEmail: String = "InvalidEmail"
    val unauthorized: String = "Unauthorized"
    val vppaExpired: String = "VPPAExpired"
    val other: String = "Other"
}
