/*
 * A generic request state: Idle, Loading, Success holding data, or Error holding an error and its
 * ErrorSystem. onSuccess and onError run their block only for the matching case and return the
 * same instance for chaining. The map functions transform only the matching case.
 */
package com.cylara.identity.state

import com.cylara.identity.mparticle.params.ErrorSystem

sealed class State<out DATA, out ERR> {
    object Idle : State<Nothing, Nothing>()
    object Loading : State<Nothing, Nothing>()

    fun isIdle() = this is Idle
    fun isLoading() = this is Loading
    fun isSuccess() = this is Success<*>
    fun isError() = this is Error<*>

    data class Success<DATA>(val data: DATA) : State<DATA, Nothing>()
    data class Error<ERR>(val error: ERR, val errorSystem: ErrorSystem = ErrorSystem.IDM) :
        State<Nothing, ERR>()

    fun onSuccess(block: (DATA) -> Unit): State<DATA, ERR> {
        if (this is Success) {
            block(data)
        }
        return this
    }

    fun onError(block: (ERR) -> Unit): State<DATA, ERR> {
        if (this is Error) {
            block(error)
        }
        return this
    }

    fun <NDATA> mapSuccess(block: (DATA) -> NDATA): State<NDATA, ERR> = when (this) {
        is Idle -> Idle
        is Loading -> Loading
        is Success -> Success(block(data))
        is Error -> this
    }

    /**
     * The rebuilt Error takes the default ErrorSystem.IDM, not the original errorSystem.
     */
    fun <NERR> mapError(block: (ERR) -> NERR): State<DATA, NERR> = when (this) {
        is Idle -> Idle
        is Loading -> Loading
        is Success -> this
        is Error -> Error(block(error))
    }
}
