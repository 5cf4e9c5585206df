/*
 * Builds the IdmMobileApi from a logger named "IdmApi" and an IdentityHttpClient.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.api.idm.IdmMobileApi
import com.cylara.identity.network.api.idm.IdmMobileApiImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal object IdmMobileApiDefinition : Function2<Scope, ParametersHolder, IdmMobileApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): IdmMobileApi {
        // IdentityHttpClientDefinition does not read the true passed here, so this API's client is
        // built like any other, with INFO logging and expectSuccess off.
        return IdmMobileApiImpl(
            scope.get<Logger> { parametersOf("IdmApi") },
            scope.get<IdentityHttpClient> { parametersOf(true) }
        )
    }
}
