/*
 * Builds a ThirdPartyAuthCoordinator for Koin from a session repository, the user authentication
 * coordinator and a logger.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.repository.SessionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [ThirdPartyAuthCoordinator]
 */
internal object ThirdPartyAuthCoordinatorFactory : Function2<Scope, ParametersHolder, ThirdPartyAuthCoordinator> {
    /**
     * The logger lookup sends "ThirdPartyAuthCoordinator" as its parameter, matching the class
     * name. The other two lookups name their types explicitly, and a missing definition for any of
     * the three makes resolution fail.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ThirdPartyAuthCoordinator =
        ThirdPartyAuthCoordinator(
            sessionRepository = scope.get<SessionRepository>(),
            authCoordinator = scope.get<UserAuthenticationCoordinator>(),
            logger = scope.get<Logger> { parametersOf("ThirdPartyAuthCoordinator") }
        )
}
