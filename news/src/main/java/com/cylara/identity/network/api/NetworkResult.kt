/*
 * Two-case result: Success holds data and Error holds an identity exception, and each fixes the
 * other type parameter to Nothing so it fits any NetworkResult type.
 */
package com.cylara.identity.network.api

import com.cylara.identity.network.exceptions.BaseIdentityException

sealed class NetworkResult<out DATA, out ERR : BaseIdentityException> {
    data class Success<DATA>(val data: DATA) : NetworkResult<DATA, Nothing>()
    data class Error<ERR : BaseIdentityException>(val error: ERR) : NetworkResult<Nothing, ERR>()

    /**
     * On Error this rethrows the stored exception instead of returning.
     */
    fun getOrThrow(): DATA = when (this) {
        is Success -> this.data
        is Error -> throw this.error
    }

    fun getOrNull(): DATA? = when (this) {
        is Success -> this.data
        is Error -> null
    }
}
