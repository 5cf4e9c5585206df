/*
 * Wraps a failed API call, and its message falls back to a fixed default when no cause message
 * exists.
 */
package com.cylara.identity.network.exceptions

class NetworkException(cause: Throwable? = null, message: String? = cause?.message ?: "Failed to complete API call") :
    BaseIdentityException(message, cause)
