/*
 * Turns a server error type, which may be null, into a user-facing message by choosing a string
 * resource for each error subtype and resolving it through the given Resources.
 */
package com.cylara.identity.android.ext

import android.content.res.Resources
import com.cylara.identity.android.R
import com.cylara.identity.network.responses.IdmServerErrorType

 /**
  * The nullable receiver lets callers pass a missing error; null and any unlisted subtype fall
  * through to the unknown-error string.
  */
 fun IdmServerErrorType?.getErrorText(resources: Resources): String {
    // Some errors share a message: EmailExistsDifferentIDMAccount and UserExists both map to the
    // profile-exists text, and both lockout types map to the too-many-attempts text.
    val stringRes: Int = when(this) {
         is IdmServerErrorType.EmailExistsDifferentIDMAccount -> R.string.identity_error_profile_exists_error_message
         is IdmServerErrorType.InvalidEmail -> R.string.identity_error_invalid_email
         is IdmServerErrorType.AuthenticationFailed -> R.string.identity_error_invalid_email_or_pw
         is IdmServerErrorType.PasswordInvalid -> R.string.identity_error_invalid_pw
         is IdmServerErrorType.UserExists -> R.string.identity_error_profile_exists_error_message
         is IdmServerErrorType.ProfileNotFound -> R.string.identity_error_no_profile_error_message
         is IdmServerErrorType.AuthenticationFailedOneTimeCode -> R.string.identity_error_invalid_one_time_code
         is IdmServerErrorType.OneTimeCodeInvalidAuthContext -> R.string.identity_error_expired_one_time_code
         is IdmServerErrorType.AuthenticationFailedLocked -> R.string.identity_error_too_many_attempts
         is IdmServerErrorType.AuthenticationFailedLockWarning -> R.string.identity_error_too_many_attempts
         is IdmServerErrorType.LoginEmailOnlyProfileNotFound -> R.string.identity_error_login_email_only_no_profile_found
         is IdmServerErrorType.Unauthorized -> R.string.identity_error_unauthorized
         is IdmServerErrorType.PasskeyAuthenticationFailed -> R.string.identity_error_passkey_login
         else -> R.string.identity_error_unknown
     }
    return resources.getString(stringRes)
}
