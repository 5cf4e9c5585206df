/*
 * Builds a ConfigRepository for Koin from scope lookups, and the caller's parameters are ignored.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.network.IdmMobileStorage
import com.cylara.identity.network.api.idm.IdmMobileApi
import com.cylara.identity.repository.ConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal object ConfigRepositoryDefinition : Function2<Scope, ParametersHolder, ConfigRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ConfigRepository {
        // The Logger lookup hands the string "ConfigRepository" to the Logger definition as its
        // parameter; the remaining arguments are positional and must follow the constructor's
        // order.
        return ConfigRepository(
            scope.get<Logger> { parametersOf("ConfigRepository") },
            scope.get<IdmMobileApi>(),
            scope.get<IdmMobileStorage>(),
            scope.get<RemoteConfigDataSource>()
        )
    }
}
