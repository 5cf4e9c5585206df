/*
 * Inline helpers that chain over NetworkResult: onSuccess and onError run side effects and return
 * the same result, while the map and fold helpers transform one branch and pass the other through
 * unchanged.
 */
@file:JvmName("NetworkResultKt")

package com.cylara.identity.network.api

import com.cylara.identity.network.exceptions.BaseIdentityException

inline fun <DATA, ERR : BaseIdentityException> NetworkResult<DATA, ERR>.onSuccess(block: (DATA) -> Unit): NetworkResult<DATA, ERR> {
    if (this is NetworkResult.Success) block(this.data)
    return this
}

inline fun <DATA, ERR : BaseIdentityException> NetworkResult<DATA, ERR>.onError(block: (ERR) -> Unit): NetworkResult<DATA, ERR> {
    if (this is NetworkResult.Error) block(this.error)
    return this
}

/**
 * An Error is returned as is, since its data type is Nothing and fits any NDATA.
 */
inline fun <DATA, ERR : BaseIdentityException, NDATA> NetworkResult<DATA, ERR>.mapSuccess(block: (DATA) -> NDATA): NetworkResult<NDATA, ERR> {
    return when (this) {
        is NetworkResult.Success -> NetworkResult.Success(block(this.data))
        is NetworkResult.Error -> this
    }
}

inline fun <DATA, ERR : BaseIdentityException, NERR : BaseIdentityException> NetworkResult<DATA, ERR>.mapError(block: (ERR) -> NERR): NetworkResult<DATA, NERR> {
    return when (this) {
        is NetworkResult.Success -> this
        is NetworkResult.Error -> NetworkResult.Error(block(this.error))
    }
}

/**
 * Unlike mapSuccess, the block returns a NetworkResult itself, so a later call that fails turns
 * the chain into its Error without nesting.
 */
inline fun <DATA, ERR : BaseIdentityException, NDATA> NetworkResult<DATA, ERR>.foldSuccess(onSuccess: (DATA) -> NetworkResult<NDATA, ERR>): NetworkResult<NDATA, ERR> {
    return when (this) {
        is NetworkResult.Success -> onSuccess(this.data)
        is NetworkResult.Error -> this
    }
}
