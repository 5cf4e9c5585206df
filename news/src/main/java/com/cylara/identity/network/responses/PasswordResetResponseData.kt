/*
 * Decodable password-reset response that types passwordReset as the concrete PasswordReset class.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the key is missing, every reset field defaults to empty.
 */
@Serializable
internal class PasswordResetResponseData(
    override val result: ServerResultData,
    override val idm_tx_ref: String,
    @SerialName(PASSWORD_RESET_ATTRIBUTE)
    override val passwordReset: PasswordReset = PasswordReset("", "", "")
) : PasswordResetResponse
