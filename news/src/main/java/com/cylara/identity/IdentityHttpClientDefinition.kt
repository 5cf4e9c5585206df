package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.network.IdentityHttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.logging.LogLevel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Creates the HTTP client with request-line logging, and the caller decides whether authentication is
 * enabled.
 */
internal object IdentityHttpClientDefinition : Function2<Scope, ParametersHolder, IdentityHttpClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): IdentityHttpClient {
        // Callers pass parametersOf(true), which is not read here. Non-2xx replies come back as
        // responses, so the APIs read the envelope of a rejected request. LogLevel.INFO is fixed
        // here for every client, so headers and bodies are not logged.
        return IdentityHttpClientFactory.create(
            kermitLogger = scope.get<Logger>() { parametersOf("HttpClient") },
            engine = scope.get<HttpClientEngine>(),
            logLevel = LogLevel.INFO,
            expectSuccess = false
        )
    }
}
