/*
 * Koin factory function that builds a ProfileApi through IdentityApiFactory, passing the
 * IdentityHttpClient the scope returns for paramsProvider(true) parameters.
 */
package com.cylara.identity

import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.api.ProfileApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreProfileApiProvider : Function2<Scope, ParametersHolder, ProfileApi> {
    override fun invoke(factory: Scope, params: ParametersHolder) = IdentityApiFactory.createProfileApi(factory.get<IdentityHttpClient>(parameters = paramsProvider(true)))
}
