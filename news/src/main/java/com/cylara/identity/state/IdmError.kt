/*
 * A closed set of identity failures: a server error with an optional type, or one of four fixed
 * cases.
 */
package com.cylara.identity.state

import com.cylara.identity.network.responses.IdmServerErrorType

sealed class IdmError {
    data class ServerError(val serverErrorType: IdmServerErrorType? = null): IdmError()
    object NetworkError: IdmError()
    object UnknownError : IdmError()
    object NotSignedIn: IdmError()
    object ProfileNotFound: IdmError()
}
