/*
 * Sealed root for the identity errors in this package, where both message and cause may be null.
 */
package com.cylara.identity.network.exceptions

sealed class BaseIdentityException(message: String? = null, cause: Throwable? = null) :
    Throwable(message = message, cause = cause)
