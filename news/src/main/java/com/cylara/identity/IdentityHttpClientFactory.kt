package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.KtorHttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.logging.LogLevel

/**
 * Stable factory for creating [IdentityHttpClient] instances.
 *
 * The SDK provides a default `KtorHttpClient` implementation, but consumers may provide their own
 * [io.ktor.client.engine.HttpClientEngine] (e.g. OkHttp, Darwin, Java) to control networking
 * behavior.
 *
 * ### Kotlin usage
 *
 * ```kotlin
 * val httpClient = IdentityHttpClientFactory.create(
 *     engine = OkHttp.create(),
 *     logLevel = LogLevel.BASIC,
 * )
 * ```
 *
 * ### Java usage
 *
 * Methods are annotated with [@JvmStatic][JvmStatic], allowing direct call on the class name:
 *
 * ```java
 * HttpClientEngine engine = OkHttp.create();
 * IdentityHttpClient httpClient = IdentityHttpClientFactory.create(engine);
 * ```
 *
 * @see IdentityHttpClient for the low-level HTTP abstraction.
 */
public object IdentityHttpClientFactory {
    /**
     * Creates an [IdentityHttpClient] backed by the given [engine].
     *
     * @param engine The [HttpClientEngine] to use for all HTTP requests (e.g. OkHttp, Darwin).
     * @param logLevel The Ktor HTTP logging verbosity. Defaults to [LogLevel.NONE].
     * @param kermitLogger Logger used by the Ktor logging plugin. Defaults to `Logger.withTag("IdentityHttpClient")`.
     * @param expectSuccess Whether Ktor should throw on non-2xx responses automatically. Defaults to `true`.
     * @param timeout Request timeout in milliseconds. Defaults to 45 000 ms (45 s).
     * @return A ready-to-use [IdentityHttpClient] instance.
     */
    @JvmStatic
    @JvmOverloads
    public fun create(
        engine: HttpClientEngine,
        logLevel: LogLevel = LogLevel.NONE,
        kermitLogger: Logger = Logger.withTag("IdentityHttpClient"),
        expectSuccess: Boolean = true,
        timeout: Long = 45_000L,
    ): IdentityHttpClient =
        KtorHttpClient(
            kermitLogger = kermitLogger,
            engine = engine,
            logLevel = logLevel,
            expectSuccess = expectSuccess,
            timeout = timeout,
        )
}
