/*
 * Models a call's outcome as success data, a typed server error, a transport failure or an
 * unparseable response. Unused type parameters are Nothing, so each failure case fits any result
 * type.
 */
package com.cylara.identity.network

import com.cylara.identity.network.responses.ServerError

sealed class NetworkResult<out SUC, out ERR: ServerError> {
    data class Success<out SUC>(val data: SUC): NetworkResult<SUC, Nothing>()

    data class Error<out ERR: ServerError>(val error: ERR): NetworkResult<Nothing, ERR>()

    data class NetworkError(val exception: Throwable) : NetworkResult<Nothing, Nothing>()

    data class ResponseFormatError(val exception: Throwable) : NetworkResult<Nothing, Nothing>()

    /**
     * Returns this so handlers chain; NetworkError and ResponseFormatError run neither onSuccess
     * nor onError.
     */
    inline fun onSuccess(block: (SUC) -> Unit): NetworkResult<SUC, ERR> {
        if (this is Success) {
            block(this.data)
        }
        return this
    }

    inline fun onError(block: (ERR) -> Unit): NetworkResult<SUC, ERR> {
        if (this is Error) {
            block(this.error)
        }
        return this
    }

    /**
     * Every failure throws NetworkResultException carrying this result. Server errors have no
     * cause and a built message, e.g. code 401 with "Unauthorized" gives "Server Error code (401)
     * - Unauthorized".
     */
    fun getResultOrThrow(): SUC {
        return when (this) {
            is Success -> this.data
            is NetworkError -> throw NetworkResultException(
                exception.message,
                exception,
                this,
            )
            is ResponseFormatError -> throw NetworkResultException(
                exception.message,
                exception,
                this,
            )
            is Error -> throw NetworkResultException("Server Error code (${this.error.code}) - ${this.error.message}", null, this)
        }
    }

    /**
     * It can also be null for an exception without a message.
     */
    fun getErrorMessageOrNull(): String? {
        return when (this) {
            is Success -> null
            is NetworkError -> exception.message
            is ResponseFormatError -> exception.message
            is Error -> error.message
        }
    }
}
