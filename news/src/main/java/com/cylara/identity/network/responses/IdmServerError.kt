package com.cylara.identity.network.responses

/**
 * A rejected identity request, classified by [errorType] from the server's description.
 */
data class IdmServerError(
    val error: IdmServerErrorType,
    val transaction_id: String,
    val status: Int,
    val user_message: String,
    val developer_message: String,
) : ServerError {
    /**
     * These read the constructor fields under the names that ServerError and its callers use.
     */
    val errorType: IdmServerErrorType get() = error
    override val code: Int get() = status
    override val message: String get() = user_message
    val description: String get() = developer_message

    /**
     * The error is built without a request, so it carries the transaction id "none" and status 401
     * (Unauthorized).
     */
    companion object {
        /**
         * The error of a call that needs a signed-in user when no session token is stored.
         */
        fun missingUserTokenError() = IdmServerError(
            IdmServerErrorType.Unauthorized,
            "none",
            401,
            "No user is signed in",
            "Missing user token"
        )
    }
}
