package com.cylara.identity.network.responses

/**
 * A failure reported by the server: its status code and the message meant for the user.
 */
interface ServerError {
    /**
     * For IdmServerError, code is its status and message its user_message.
     */
    val code: Int
    val message: String
}
