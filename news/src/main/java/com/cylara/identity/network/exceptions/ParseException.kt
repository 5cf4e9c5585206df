/*
 * Reports a response that failed to parse and keeps its raw body for inspection.
 */
package com.cylara.identity.network.exceptions

class ParseException(val body: String?, cause: Throwable? = null) : BaseIdentityException(
    message = "Failed to parse JSON response to object.",
    cause = cause
)
