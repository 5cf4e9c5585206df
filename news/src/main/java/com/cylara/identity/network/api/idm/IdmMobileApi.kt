/*
 * Declares the contract for fetching the mobile identity configuration for a given environment.
 */
package com.cylara.identity.network.api.idm

import com.cylara.identity.IdentityEnvironment
import com.cylara.identity.config.IdentityMobileConfigData
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk

/**
 * APIs for fetching mobile identity configuration data.
 */
interface IdmMobileApi {
    /**
     * Success carries the decoded config inside IdmServerOk, and failures are typed with
     * IdmServerError.
     */
    suspend fun fetchConfig(environment: IdentityEnvironment): NetworkResult<IdmServerOk<IdentityMobileConfigData>, IdmServerError>
}
