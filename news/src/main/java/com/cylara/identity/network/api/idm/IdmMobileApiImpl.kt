/*
 * Fetches the mobile identity configuration JSON with a GET request and maps the reply to a
 * NetworkResult. The BaseApi request helper targets the environment's config base URL, and a
 * three-second timeout bounds the work. Everything runs inside safeApiCall with the injected
 * logger.
 */
package com.cylara.identity.network.api.idm

import co.touchlab.kermit.Logger
import com.cylara.identity.IdentityEnvironment
import com.cylara.identity.config.IdentityMobileConfigData
import com.cylara.identity.helpers.safeApiCall
import com.cylara.identity.network.HttpMethod
import com.cylara.identity.network.HttpStatusCode
import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.api.BaseApi
import com.cylara.identity.network.exceptions.ParseException
import com.cylara.identity.network.parser.decodeFromString
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.IdmServerError
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

internal class IdmMobileApiImpl(
    private val logger: Logger,
    client: IdentityHttpClient,
) : BaseApi(client), IdmMobileApi {

    /** Fetch the mobile identity config data from the server.
     *  @return the data from the server, or error otherwise.
     */
    override suspend fun fetchConfig(environment: IdentityEnvironment) = safeApiCall<IdmServerOk<IdentityMobileConfigData>, IdmServerError>(logger) {
        // Past three seconds this block is cancelled. A timeout or a failure inside request() is
        // not caught by the inner try and propagates out of withTimeout.
        withTimeout(3.seconds) {
            val response = this@IdmMobileApiImpl.request(
                path = PATH_CONFIG,
                method = HttpMethod.Get,
                baseUrl = environment.getConfigBaseUrl()
            )
            return@withTimeout try {
                // A null body, whatever the status, triggers error() and leaves through the catch
                // below as ResponseFormatError.
                response.body?.let { body ->
                    if (response.statusCode == HttpStatusCode.OK) {
                        NetworkResult.Success(
                            IdmServerOk(
                                "",
                                try {
                                    decodeFromString(IdentityMobileConfigData.serializer(), body)
                                } catch (e: Throwable) {
                                    // Any decoding failure is rethrown as ParseException, keeping
                                    // the raw body alongside the original cause.
                                    throw ParseException(body, e)
                                }
                            )
                        )
                    } else {
                        // A reply with a body but a status other than OK, such as 500, becomes
                        // NetworkError with the code and description in its message.
                        NetworkResult.NetworkError(Exception("Server Error code (${response.statusCode}) - ${response.statusDescription}"))
                    }
                } ?: error("Response body is null")
            } catch (ex: Exception) {
                logger.e(ex) { ex.stackTraceToString() }
                NetworkResult.ResponseFormatError(ex)
            }
        }
    }

    companion object {
        /**
         * Resolved against the base URL from environment.getConfigBaseUrl().
         */
        const val PATH_CONFIG = "nativesdk/config/v2-identity-config.json"
    }
}
