/*
 * Adapts Ktor to the identity client interface. A single HttpClient is built from the given
 * engine, with Ktor logging sent to the Kermit logger at info level. One timeout value is applied
 * to the request, connect and socket phases. For each request, the caller's lambda sets up Ktor's
 * request through an adapter, and then the status, body text and headers are copied into an
 * IdentityHttpResponse.
 */
package com.cylara.identity.network

import co.touchlab.kermit.Logger

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.Logger as KtorLogger
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Url

internal class KtorHttpClient(
    kermitLogger: Logger,
    engine: HttpClientEngine,
    logLevel: LogLevel,
    expectSuccess: Boolean,
    timeout: Long,
) : IdentityHttpClient {

    private val client = HttpClient(engine) {
        // When this is true, Ktor throws an exception for a non-success status instead of
        // returning the response.
        this.expectSuccess = expectSuccess

        install(Logging) {
            level = logLevel
            logger = object : KtorLogger {
                override fun log(message: String) {
                    kermitLogger.i { message }
                }
            }
        }

        install(HttpTimeout) {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }

    override suspend fun request(url: String, block: IdentityRequestBuilder.() -> Unit): IdentityHttpResponse {
        return client.request(Url(url)) {
            block(KtorRequestBuilderAdapter(this))
        }.let {
            IdentityHttpResponse(
                statusCode = it.status.value,
                statusDescription = it.status.description,
                body = it.bodyAsText(),
                headers = it.headers.entries().associate { entry -> entry.key to entry.value }
            )
        }
    }
}
