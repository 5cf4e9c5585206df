/*
 * Declares health checks reporting whether the Identity service is up, addressed by environment or
 * by raw base URL.
 */
package com.cylara.identity.network.api

import com.cylara.identity.network.api.model.Environment
import com.cylara.identity.network.exceptions.BaseIdentityException

interface HealthApi {
    suspend fun getHealth(environment: Environment): NetworkResult<Boolean, BaseIdentityException>
    suspend fun getHealth(baseUrl: String): NetworkResult<Boolean, BaseIdentityException>
}
