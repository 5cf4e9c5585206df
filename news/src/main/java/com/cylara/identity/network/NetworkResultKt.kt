/*
 * Adds chaining over NetworkResult, which only changes Success values. Failures are returned
 * unchanged, which the types allow because their success type is Nothing. The JvmName fixes the
 * Java class name for these functions.
 */
@file:JvmName("NetworkResultKt")

package com.cylara.identity.network

import com.cylara.identity.network.responses.ServerError

inline fun <SUC, ERR: ServerError, NSUC> NetworkResult<SUC, ERR>.mapSuccess(block: (SUC) -> NSUC): NetworkResult<NSUC, ERR> {
    return when (this) {
        is NetworkResult.Success -> NetworkResult.Success(block(this.data))
        is NetworkResult.Error -> this
        is NetworkResult.NetworkError -> this
        is NetworkResult.ResponseFormatError -> this
    }
}

/**
 * The block gets the whole Success and may return any result, including an Error.
 */
inline fun <SUC, ERR: ServerError, NSUC> NetworkResult<SUC, ERR>.foldSuccess(block: (NetworkResult.Success<SUC>) -> NetworkResult<NSUC, ERR>): NetworkResult<NSUC, ERR> {
    return when (this) {
        is NetworkResult.Success -> block(this)
        is NetworkResult.Error -> this
        is NetworkResult.NetworkError -> this
        is NetworkResult.ResponseFormatError -> this
    }
}
