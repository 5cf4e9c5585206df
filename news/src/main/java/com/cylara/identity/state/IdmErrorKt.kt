/*
 * Turns the network result of an identity call into a State. It unwraps the server payload on
 * success and maps each kind of failure to an IdmError.
 */
@file:JvmName("IdmErrorKt")

package com.cylara.identity.state

import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk

fun <DATA> NetworkResult<IdmServerOk<DATA>, IdmServerError>.asState(
    errorSystemBuilder: (IdmError) -> ErrorSystem = { ErrorSystem.IDM }
): State<DATA, IdmError> {
    return if (this is NetworkResult.Success) {
        State.Success(data.result)
    } else {
        // The error is built first so that errorSystemBuilder can pick an ErrorSystem from it; by
        // default every error is tagged IDM.
        val error = IdmError(this)
        val errorSystem = errorSystemBuilder(error)
        State.Error(error, errorSystem)
    }
}

/**
 * Passing a Success throws IllegalStateException; asState calls this only for results that are not
 * a Success.
 */
fun <DATA> IdmError(response: NetworkResult<IdmServerOk<DATA>, IdmServerError>): IdmError =
    when(response) {
        is NetworkResult.Error -> IdmError.ServerError(response.error.errorType)
        is NetworkResult.NetworkError -> IdmError.NetworkError
        is NetworkResult.ResponseFormatError -> IdmError.UnknownError
        is NetworkResult.Success -> error("Can't convert success to error")
    }
