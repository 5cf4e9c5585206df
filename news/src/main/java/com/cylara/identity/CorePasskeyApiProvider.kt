/*
 * Koin factory function that builds a PasskeyApi through IdentityApiFactory from the scope's
 * IdentityHttpClient, requested with paramsProvider(true) parameters.
 */
package com.cylara.identity

import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.api.PasskeyApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CorePasskeyApiProvider : Function2<Scope, ParametersHolder, PasskeyApi> {
    override fun invoke(factory: Scope, params: ParametersHolder) = IdentityApiFactory.createPasskeyApi(factory.get<IdentityHttpClient>(parameters = paramsProvider(true)))
}
