/*
 * Shared JSON key that names the password-reset object in server responses.
 */
package com.cylara.identity.network.responses

internal const val PASSWORD_RESET_ATTRIBUTE = "passwordreset"
