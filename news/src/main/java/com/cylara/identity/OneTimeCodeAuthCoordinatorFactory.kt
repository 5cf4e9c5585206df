/*
 * Creates DefaultOneTimeCodeAuthCoordinator and hands it to Koin typed as
 * OneTimeCodeAuthCoordinator.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.coordinators.emailonly.DefaultOneTimeCodeAuthCoordinator
import com.cylara.identity.coordinators.emailonly.OneTimeCodeAuthCoordinator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [OneTimeCodeAuthCoordinator]
 */
internal object OneTimeCodeAuthCoordinatorFactory : Function2<Scope, ParametersHolder, OneTimeCodeAuthCoordinator> {
    /**
     * The repository and authCoordinator types come from the constructor parameters. The Logger is
     * resolved with the parameter "OneTimeCodeCoordinator", which is not the implementation's
     * class name; editing that string changes only what the Logger definition receives.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OneTimeCodeAuthCoordinator =
        DefaultOneTimeCodeAuthCoordinator(
            repository = scope.get(),
            authCoordinator = scope.get(),
            logger = scope.get<Logger> { parametersOf("OneTimeCodeCoordinator") }
        )
}
