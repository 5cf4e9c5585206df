package com.cylara.identity.network.api

import com.cylara.identity.network.api.model.RequestOverrides
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.responses.AdminProfileResponse

/**
 * This API has to be used for administrative purposes only, because it relies on the admin credentials set in the
 * configuration.
 */
interface AdminApi {
    /**
     * Get the user's profile by the given [email].
     */
    suspend fun getProfileByEmail(email: String, requestOverrides: RequestOverrides = RequestOverrides()): NetworkResult<AdminProfileResponse, BaseIdentityException>
}
