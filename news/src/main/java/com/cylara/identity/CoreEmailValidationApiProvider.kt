/*
 * Koin factory function that builds an EmailValidationApi through IdentityApiFactory on top of an
 * IdentityHttpClient from the scope.
 */
package com.cylara.identity

import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.api.EmailValidationApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreEmailValidationApiProvider : Function2<Scope, ParametersHolder, EmailValidationApi> {
    /**
     * The client is requested with paramsProvider(true) as its parameters.
     */
    override fun invoke(factory: Scope, params: ParametersHolder) = IdentityApiFactory.createEmailValidationApi(factory.get<IdentityHttpClient>(parameters = paramsProvider(true)))
}
