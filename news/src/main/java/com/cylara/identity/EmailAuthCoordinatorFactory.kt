/*
 * Assembles an EmailAuthCoordinator for Koin from five scoped dependencies, one of which is a
 * Logger resolved with its own parameter.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.repository.SessionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [EmailAuthCoordinator]
 */
internal object EmailAuthCoordinatorFactory : Function2<Scope, ParametersHolder, EmailAuthCoordinator> {
    /**
     * Only the Logger lookup passes a parameter, the string "EmailAuthCoordinator". The
     * UserAuthenticationCoordinator and SessionRepository lookups name their types explicitly,
     * while the settings helper and email validator take theirs from the constructor parameters.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EmailAuthCoordinator =
        EmailAuthCoordinator(
            sharedSettingsHelper = scope.get(),
            emailValidator = scope.get(),
            logger = scope.get<Logger> { parametersOf("EmailAuthCoordinator") },
            authCoordinator = scope.get<UserAuthenticationCoordinator>(),
            sessionRepository = scope.get<SessionRepository>(),
        )
}
