/*
 * Declares the header operations that request-building code calls while setting up a request.
 */
package com.cylara.identity.network

interface IdentityHeadersBuilder {

    fun append(name: String, value: Any?)
    fun appendContentTypeFormUrlEncoded()
    fun appendContentTypeJson()
    fun userAgent(content: String)
}
