/*
 * Carries a finished HTTP response: the status code and its text, an optional body, and headers
 * that can hold several values each.
 */
package com.cylara.identity.network

data class IdentityHttpResponse(
    val statusCode: Int,
    val statusDescription: String,
    val body: String?,
    val headers: Map<String, List<String>>,
)
