/*
 * Maps an IdentityHttpResponse to a result of the caller's choice. An OK body goes to the success
 * block and any other status goes to the failure block. Thrown exceptions are optionally logged
 * and then passed to a handler.
 */
package com.cylara.identity.ext

import co.touchlab.kermit.Logger

import com.cylara.identity.network.HttpStatusCode
import com.cylara.identity.network.IdentityHttpResponse
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.ServerError

public inline fun <RETURN> IdentityHttpResponse.process(
    logger: Logger? = null,
    statusOkBlock: (String) -> RETURN,
    statusNotOkBlock: (String) -> RETURN,
    exceptionHandler: (Exception) -> RETURN,
): RETURN = try {
    // A null body throws, so it reaches the exception handler rather than either status block.
    val responseText = this.body ?: throw IllegalStateException("Response body is null")
    if (this.statusCode == HttpStatusCode.OK) statusOkBlock(responseText) else statusNotOkBlock(responseText)
} catch (ex: Exception) {
    logger?.e(throwable = ex) { ex.stackTraceToString() }
    exceptionHandler(ex)
}

/**
 * Exceptions, a null body included, become NetworkResult.ResponseFormatError.
 */
public inline fun <SUC, ERR: ServerError> IdentityHttpResponse.processAsNetworkResult(
    logger: Logger? = null,
    statusOkBlock: (String) -> NetworkResult<SUC, ERR>,
    statusNotOkBlock: (String) -> NetworkResult<SUC, ERR>,
): NetworkResult<SUC, ERR> = process(
    logger,
    statusOkBlock = { statusOkBlock(it) },
    statusNotOkBlock,
    exceptionHandler = { NetworkResult.ResponseFormatError(it) },
)
