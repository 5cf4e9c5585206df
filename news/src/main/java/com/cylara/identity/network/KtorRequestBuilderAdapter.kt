/*
 * Adapts a Ktor HttpRequestBuilder to the IdentityRequestBuilder interface by passing each call
 * straight to the wrapped builder, so callers build requests without touching Ktor types. All
 * header, body, path and query changes write into that one builder, so later calls build on or
 * overwrite earlier ones.
 */
package com.cylara.identity.network

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.path
import io.ktor.http.userAgent

internal class KtorRequestBuilderAdapter(private val ktorRequestBuilder: HttpRequestBuilder) : IdentityRequestBuilder {

    /**
     * Converts between the two method types by their string value in both directions.
     */
    override var method: HttpMethod
        get() = HttpMethod.valueOf(ktorRequestBuilder.method.value)
        set(method) { ktorRequestBuilder.method = io.ktor.http.HttpMethod(method.value) }

    override val headersBuilder: IdentityHeadersBuilder
        get() = object : IdentityHeadersBuilder {
            override fun append(name: String, value: Any?) {
                ktorRequestBuilder.header(name, value)
            }

            override fun appendContentTypeJson() {
                ktorRequestBuilder.contentType(ContentType.Application.Json)
            }

            override fun appendContentTypeFormUrlEncoded() {
                ktorRequestBuilder.contentType(ContentType.Application.FormUrlEncoded)
            }

            override fun userAgent(content: String) {
                ktorRequestBuilder.userAgent(content)
            }
        }

    override var body: Any?
        get() = ktorRequestBuilder.body
        set(value) { setBody(value ?: EmptyContent) }

    override fun setFormDataBody(keyValuePairs: List<Pair<String, String>>) {
        // Repeated keys are kept as several values for that key, not overwritten.
        val parameters = Parameters.build {
            keyValuePairs.forEach { (key, value) ->
                append(key, value)
            }
        }
        // FormDataContent carries its own form-urlencoded content type.
        ktorRequestBuilder.setBody(FormDataContent(parameters))
    }

    override fun encodedPath(encodedPath: String) {
        // Appends to the existing encoded path rather than replacing it, e.g. "/v1" plus "/login"
        // gives "/v1/login".
        ktorRequestBuilder.url.encodedPath += encodedPath
    }

    override fun path(vararg components: String) {
        // Components go to Ktor as separate segments for it to encode, unlike the pre-encoded text
        // above.
        ktorRequestBuilder.url.path(*components)
    }

    override fun parameter(key: String, value: Any?) {
        ktorRequestBuilder.parameter(key, value)
    }

    /**
     * The rename avoids a JVM signature clash with the generated setter of the body property.
     */
    @JvmName("setBodyValue")
    fun setBody(value: Any) {
        ktorRequestBuilder.setBody(value)
    }
}
