/*
 * Turns a server error description into an IdmServerErrorType by testing it against fixed message
 * fragments in a set order, where the first match wins. The checks are case-sensitive substring
 * matches. The sign-in type splits the not-found and authentication-failed outcomes. For
 * email-only sign-in, the response's auth context decides whether the result carries an authId.
 * Text that matches nothing becomes Other.
 */
package com.cylara.identity.network.responses

import com.cylara.identity.ext.authContext
import com.cylara.identity.mparticle.params.SignInType

private const val ACCOUNT_DOES_NOT_EXIST_MESSAGE = "Account does not exist"
private const val ACC_LOCKED_MESSAGE = "Your account has been locked"
private const val AUTHENTICATION_ERROR_MESSAGE = "An internal error occurred authenticating the user"
private const val AUTH_FAILED_MESSAGE = "Authentication Failed"
private const val EMAIL_EXISTS_MESSAGE = "email exists under another IDM"
private const val EMAIL_ONLY_SESSION_EXPIRED = "Session has timed out."
private const val INVALID_EMAIL_MESSAGE = "Registration failed because email address format is invalid"
private const val INVALID_PASSWORD_MESSAGE = "Registration failed because of one or more constraint violations"
private const val LOCK_WARNING_MESSAGE = "Authentication Failed Warning"
private const val UNAUTHORIZED = "Unauthorized"
private const val USER_EXISTS_MESSAGE = "Registration failed because attributes for account creation already exist"
private const val USER_NOT_FOUND_MESSAGE = "Profile not found"
private const val VPPA_EXPIRED = "VPPA Agreement is expired or missing"

@OmitFromCoverage
fun idmServerErrorTypeFromDescription(
    response: ServerResponse,
    description: String,
    signInType: SignInType
): IdmServerErrorType {
    return when {
        description.contains(USER_EXISTS_MESSAGE) -> IdmServerErrorType.UserExists
        description.contains(EMAIL_EXISTS_MESSAGE) -> IdmServerErrorType.EmailExistsDifferentIDMAccount
        // Both not-found messages lead to the same outcome, chosen by sign-in type: EMAIL_ONLY
        // gives LoginEmailOnlyProfileNotFound, and any other type gives ProfileNotFound.
        description.contains(USER_NOT_FOUND_MESSAGE) || description.contains(ACCOUNT_DOES_NOT_EXIST_MESSAGE) -> {
            if (signInType == SignInType.EMAIL_ONLY) {
                IdmServerErrorType.LoginEmailOnlyProfileNotFound
            } else {
                IdmServerErrorType.ProfileNotFound
            }
        }
        description.contains(INVALID_EMAIL_MESSAGE) -> IdmServerErrorType.InvalidEmail()
        description.contains(INVALID_PASSWORD_MESSAGE) -> IdmServerErrorType.PasswordInvalid
        // Checked before AUTH_FAILED_MESSAGE, which it contains
        description.contains(LOCK_WARNING_MESSAGE) -> IdmServerErrorType.AuthenticationFailedLockWarning
        description.contains(AUTH_FAILED_MESSAGE) || description.contains(AUTHENTICATION_ERROR_MESSAGE) || description.contains(
            EMAIL_ONLY_SESSION_EXPIRED
        ) -> {
            when (signInType) {
                SignInType.EMAIL_ONLY ->
                    response.authContext()?.let {
                        IdmServerErrorType.AuthenticationFailedOneTimeCode(it.authId)
                    } ?: IdmServerErrorType.OneTimeCodeInvalidAuthContext

                SignInType.PASSKEY -> IdmServerErrorType.PasskeyAuthenticationFailed
                else -> IdmServerErrorType.AuthenticationFailed
            }
        }
        // This is checked after the authentication-failed branch, so a description such as
        // "Authentication Failed: Your account has been locked" yields AuthenticationFailed for a
        // password sign-in, not AuthenticationFailedLocked.
        description.contains(ACC_LOCKED_MESSAGE) -> IdmServerErrorType.AuthenticationFailedLocked
        // Matching is case-sensitive, so "unauthorized" in lower case falls through to Other
        // unless the VPPA fragment matches.
        description.contains(UNAUTHORIZED) -> IdmServerErrorType.Unauthorized
        description.contains(VPPA_EXPIRED) -> IdmServerErrorType.VPPAExpired
        else -> IdmServerErrorType.Other
    }
}
