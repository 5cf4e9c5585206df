package com.cylara.identity.coordinators.auth

import com.cylara.identity.network.responses.IdmServerErrorType

/**
 * Third party authentication error states.
 *
 */
sealed class ThirdPartyAuthError {
    /**
     * No matching profile was found for the user.
     */
    data class ProfileNotFound(
        val token: String,
        val email: String,
        val serverErrorType: IdmServerErrorType? = null,
    ) : ThirdPartyAuthError()

    /**
     * The user's VPPA consent has expired.
     */
    data class VPPAExpired(
        val token: String,
        val email: String,
        val serverErrorType: IdmServerErrorType? = null,
    ) : ThirdPartyAuthError()

    /**
     * Generic server error
     */
    data class ServerError(
        val serverErrorType: IdmServerErrorType? = null
    ) : ThirdPartyAuthError()
}
