/*
 * Read-only view of a password reset's tag, type and token.
 */
package com.cylara.identity.network.responses

interface PasswordResetModel {
    val tag: String
    val type: String
    val token: String
}
