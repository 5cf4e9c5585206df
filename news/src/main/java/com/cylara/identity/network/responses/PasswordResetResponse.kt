/*
 * Server response that exposes the password-reset object under the shared key.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.SerialName

interface PasswordResetResponse : ServerResponse {
    @SerialName(PASSWORD_RESET_ATTRIBUTE)
    val passwordReset: PasswordResetModel
}
