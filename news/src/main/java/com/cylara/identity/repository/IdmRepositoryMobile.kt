/*
 * Extends IdmRepository with one extra operation, which sets a new password from a reset code and
 * token.
 */
package com.cylara.identity.repository

import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.ProfileModel

public interface IdmRepositoryMobile : IdmRepository {

    public suspend fun createNewPassword(
        newPassword: String,
        code: String,
        token: String
    ): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError>

}
