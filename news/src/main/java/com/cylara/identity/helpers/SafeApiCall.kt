/*
 * Runs an API call block and turns anything it throws into a NetworkError result, logging the
 * throwable first.
 */
package com.cylara.identity.helpers

import co.touchlab.kermit.Logger
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.ServerError

inline suspend fun <reified SUC : Any, reified ERR : ServerError> safeApiCall(
    logger: Logger,
    block: suspend () -> NetworkResult<SUC, ERR>
): NetworkResult<SUC, ERR> =
    try {
        block()
    } catch (e: Throwable) {
        logger.e(throwable = e) { "Failed to execute API Call" }
        // The caught throwable is passed into the returned NetworkError.
        NetworkResult.NetworkError(e)
    }
