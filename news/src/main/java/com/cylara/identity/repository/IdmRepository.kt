/*
 * Declares profile and consent operations on the identity service: read, update, delete, change
 * password and record VPPA consent. Each returns a NetworkResult that holds an IdmServerOk payload
 * or an IdmServerError.
 */
package com.cylara.identity.repository

import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.ProfileModel

public interface IdmRepository {

    public suspend fun updateVPPAConsent(): NetworkResult<IdmServerOk<Boolean>, IdmServerError>

    /**
     * token is optional and defaults to null; the interface leaves how null is handled to the
     * implementation.
     */
    public suspend fun getProfile(token: String? = null): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError>

    public suspend fun deleteProfile(): NetworkResult<IdmServerOk<Boolean>, IdmServerError>

    /**
     * eventParams and smsConsent are nullable, so callers may update a profile without either.
     */
    public suspend fun updateProfile(
        updatedProfile: ProfileModel,
        eventParams: EventParams?,
        smsConsent: Boolean?
    ): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError>

    public suspend fun updatePassword(
        oldPassword: String,
        newPassword: String
    ): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError>
}
