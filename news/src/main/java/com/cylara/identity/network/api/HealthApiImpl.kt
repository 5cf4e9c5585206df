/*
 * Asks the Identity service for its status by GET and wraps the reply as a Boolean NetworkResult;
 * the environment overload forwards its URL to the base-URL one.
 */
package com.cylara.identity.network.api

import com.cylara.identity.network.HttpMethod
import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.api.model.Environment
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.exceptions.NetworkException
import com.cylara.identity.network.parser.decodeAsMapOfStrings

class HealthApiImpl(private val client: IdentityHttpClient) : HealthApi {

    /**
     * Gives Success(true) only when the body's "status" value equals "true" ignoring case; for
     * example "TRUE" gives true, while "ok" or a missing key gives false.
     */
    override suspend fun getHealth(baseUrl: String): NetworkResult<Boolean, BaseIdentityException> {
        return try {
            val healthMap = client.request(baseUrl) {
                encodedPath(IdentityEndpoints.HEALTH)
                method = HttpMethod.Get
            }.body
            // A missing or unparsable body counts as unhealthy
            NetworkResult.Success(
                runCatching { requireNotNull(healthMap).decodeAsMapOfStrings()["status"].toBoolean() }.getOrDefault(false)
            )
        } catch (ex: BaseIdentityException) {
            NetworkResult.Error(ex)
        } catch (ex: Throwable) {
            // Any other failure is wrapped in NetworkException so callers only ever receive
            // identity exceptions.
            NetworkResult.Error(NetworkException(ex))
        }
    }

    override suspend fun getHealth(environment: Environment): NetworkResult<Boolean, BaseIdentityException> {
        return getHealth(environment.url)
    }
}
