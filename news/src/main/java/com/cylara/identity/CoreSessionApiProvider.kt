/*
 * Koin factory function that builds a SessionApi through IdentityApiFactory from an
 * IdentityHttpClient resolved with paramsProvider(true) parameters.
 */
package com.cylara.identity

import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.api.SessionApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreSessionApiProvider : Function2<Scope, ParametersHolder, SessionApi> {
    override fun invoke(factory: Scope, params: ParametersHolder) = IdentityApiFactory.createSessionApi(factory.get<IdentityHttpClient>(parameters = paramsProvider(true)))
}
