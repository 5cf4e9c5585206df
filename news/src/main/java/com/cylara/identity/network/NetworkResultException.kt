/*
 * Exception that keeps the failed result so catchers can inspect it.
 */
package com.cylara.identity.network

class NetworkResultException(message: String?, cause: Throwable?, val response: NetworkResult<*,*>) : Exception(message, cause)
