/*
 * Supplies Koin with a DefaultRequestOTPCoordinator typed as RequestOTPCoordinator, built from a
 * single scoped repository.
 */
package com.cylara.identity

import com.cylara.identity.coordinators.emailonly.DefaultRequestOTPCoordinator
import com.cylara.identity.coordinators.emailonly.RequestOTPCoordinator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [RequestOTPCoordinator]
 */
internal object RequestOTPCoordinatorFactory : Function2<Scope, ParametersHolder, RequestOTPCoordinator> {
    /**
     * The repository is the only dependency. Its type comes from the constructor parameter, and no
     * caller parameters or logger are involved.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RequestOTPCoordinator =
        DefaultRequestOTPCoordinator(
            repository = scope.get()
        )
}
