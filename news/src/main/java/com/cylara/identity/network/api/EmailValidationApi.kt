package com.cylara.identity.network.api

import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.responses.EmailValidationStatusModel

/**
 * Implementations return failures as NetworkResult.Error instead of throwing.
 */
interface EmailValidationApi {

    /**
     * Checks if the `email` is valid by using the configured email validation service.
     */
    suspend fun validate(email: String): NetworkResult<EmailValidationStatusModel, BaseIdentityException>
}
