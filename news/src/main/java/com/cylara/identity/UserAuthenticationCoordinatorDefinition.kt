/*
 * Builds the UserAuthenticationCoordinator from four scope lookups, and the caller's parameters
 * are ignored.
 */
package com.cylara.identity

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.repository.IdmRepository
import com.cylara.identity.repository.SessionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserAuthenticationCoordinatorDefinition :
    Function2<Scope, ParametersHolder, UserAuthenticationCoordinator> {
    override fun invoke(scope: Scope, params: ParametersHolder): UserAuthenticationCoordinator {
        // Arguments are positional, so their order must keep matching the coordinator's
        // constructor, and each of the four types needs a definition reachable from this scope.
        return UserAuthenticationCoordinator(
            scope.get<SharedSettingsHelper>(),
            scope.get<IdmRepository>(),
            scope.get<SessionRepository>(),
            scope.get<RemoteConfigDataSource>(),
        )
    }
}
