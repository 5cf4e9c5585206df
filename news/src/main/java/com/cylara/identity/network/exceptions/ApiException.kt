/*
 * Turns a server response into a typed error chosen by its result code, so callers can catch one
 * subclass per kind of failure. The exception message, code and description all come from the
 * response's result.
 */
package com.cylara.identity.network.exceptions

import com.cylara.identity.network.responses.ServerResponse

sealed class ApiException(val response: ServerResponse) :
    BaseIdentityException(response.result.description) {
    val code = response.result.code
    val descripition = response.result.description

    companion object {
        /**
         * The subclass is picked by result code: 404 gives ResourceNotFound, 503 falls in 500..599
         * and gives ServerError, and codes such as 302 or 418 give UnknownError.
         */
        fun from(response: ServerResponse) = when {
            response.result.code == 400 -> BadRequest(response)
            response.result.code == 401 -> Unauthorized(response)
            response.result.code == 403 -> Forbidden(response)
            response.result.code == 404 -> ResourceNotFound(response)
            response.result.code in 500..599 -> ServerError(response)
            else -> UnknownError(response)
        }
    }

    class BadRequest(response: ServerResponse) : ApiException(response)
    class Unauthorized(response: ServerResponse) : ApiException(response)
    class Forbidden(response: ServerResponse) : ApiException(response)
    class ResourceNotFound(response: ServerResponse) : ApiException(response)
    class ServerError(response: ServerResponse) : ApiException(response)
    class UnknownError(response: ServerResponse) : ApiException(response)
}
