/*
 * Declares what a caller can set inside the client's request lambda: the method, headers, body,
 * path segments, query parameters and a form body.
 */
package com.cylara.identity.network

interface IdentityRequestBuilder {

    var method: HttpMethod
    val headersBuilder: IdentityHeadersBuilder
    var body: Any?

    fun path(vararg components: String): Unit
    fun encodedPath(encodedPath: String): Unit
    fun parameter(key: String, value: Any?)
    fun setFormDataBody(keyValuePairs: List<Pair<String, String>>)
}
