/*
 * Koin factory function that builds a HealthApi through IdentityApiFactory, using the
 * IdentityHttpClient resolved with paramsProvider(true) parameters.
 */
package com.cylara.identity

import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.api.HealthApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreHealthApiProvider : Function2<Scope, ParametersHolder, HealthApi> {
    override fun invoke(factory: Scope, params: ParametersHolder) = IdentityApiFactory.createHealthApi(factory.get<IdentityHttpClient>(parameters = paramsProvider(true)))
}
