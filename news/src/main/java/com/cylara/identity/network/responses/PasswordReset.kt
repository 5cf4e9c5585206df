/*
 * Serializable password-reset payload implementing PasswordResetModel with three string fields.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
internal data class PasswordReset(
    override val tag: String,
    override val type: String,
    override val token: String
) : PasswordResetModel
