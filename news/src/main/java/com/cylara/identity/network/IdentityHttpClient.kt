/*
 * Declares one suspending call that sends a request to a URL, set up by a builder lambda, and
 * returns the response.
 */
package com.cylara.identity.network

interface IdentityHttpClient {
    suspend fun request(url: String, block: IdentityRequestBuilder.() -> Unit): IdentityHttpResponse
}
