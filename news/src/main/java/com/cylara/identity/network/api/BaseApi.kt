package com.cylara.identity.network.api

import com.cylara.identity.IdentityApiConfig
import com.cylara.identity.network.HttpMethod
import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.IdentityHttpResponse
import com.cylara.identity.network.IdentityRequestBuilder
import com.cylara.identity.network.api.model.RequestOverrides
import com.cylara.identity.network.exceptions.ApiException
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.exceptions.NetworkException
import com.cylara.identity.network.exceptions.ParseException
import com.cylara.identity.network.ext.appendConfigHeaders
import com.cylara.identity.network.parser.decodeFromString
import com.cylara.identity.network.responses.ServerResponse
import kotlinx.serialization.serializer

/**
 * Shared request setup for the API clients: base URL, path, method and config headers.
 */
abstract class BaseApi(protected val client: IdentityHttpClient, protected val config: IdentityApiConfig = IdentityApiConfig) {

    @Suppress("MemberVisibilityCanBePrivate")
    /**
     * Performs an HTTP request to the given [baseUrl] (defaulted to the API's base URL if none is supplied) for the
     * given [path] and [method] (defaulted to GET if none is supplied) with the config headers, letting [block]
     * configure the rest of the request.
     */
    protected suspend fun request(
        path: String,
        method: HttpMethod = HttpMethod.Get,
        baseUrl: String = config.baseUrl,
        requestOverrides: RequestOverrides = RequestOverrides(),
        block: IdentityRequestBuilder.() -> Unit = {}
    ): IdentityHttpResponse = client.request(baseUrl) {
        // The path is set as already encoded, so callers must not pass unescaped characters.
        encodedPath(path)
        this.method = method

        // A brand in requestOverrides takes precedence over the configured brand for this request
        // only.
        headersBuilder.appendConfigHeaders(config.apiVersion, requestOverrides.brand ?: config.brand)
        // block runs last, so it can replace anything set above, including the method and the
        // config headers.
        block(this)
    }

    /**
     * Decodes [raw] as [T]; a missing or malformed body is a [ParseException] holding the body.
     */
    protected inline fun <reified T> safeParse(raw: String?): T = try {
        decodeFromString(serializer<T>(), raw ?: throw ParseException(null))
    } catch (e: ParseException) {
        throw e
    } catch (e: Throwable) {
        throw ParseException(raw, e)
    }

    /**
     * Sends the request and decodes the envelope as [T]. A reply that fails [checkSuccess] becomes an
     * [ApiException]; any other failure a [NetworkException].
     */
    protected suspend inline fun <reified T : ServerResponse> handleRequest(
        url: String,
        method: HttpMethod,
        overrides: RequestOverrides = RequestOverrides(),
        noinline requestBuilder: IdentityRequestBuilder.() -> Unit = {},
        checkSuccess: (T) -> Boolean,
    ): NetworkResult<T, BaseIdentityException> = try {
        val response = safeParse<T>(request(url, method, requestOverrides = overrides, block = requestBuilder).body)
        if (!checkSuccess(response)) {
            throw ApiException.from(response)
        }
        NetworkResult.Success(response)
    } catch (e: BaseIdentityException) {
        NetworkResult.Error(e)
    } catch (e: Throwable) {
        NetworkResult.Error(NetworkException(e))
    }
}
