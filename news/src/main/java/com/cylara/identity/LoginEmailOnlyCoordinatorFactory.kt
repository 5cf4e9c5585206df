/*
 * Produces a LoginEmailOnlyCoordinator for Koin and returns it under the
 * BaseLoginEmailOnlyCoordinator type, so callers that resolve that base type receive this
 * implementation.
 */
package com.cylara.identity

import com.cylara.identity.coordinators.emailonly.BaseLoginEmailOnlyCoordinator
import com.cylara.identity.coordinators.emailonly.LoginEmailOnlyCoordinator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [LoginEmailOnlyCoordinator]
 */
internal object LoginEmailOnlyCoordinatorFactory : Function2<Scope, ParametersHolder, BaseLoginEmailOnlyCoordinator> {
    /**
     * Both dependencies come from the scope by inferred type. Nothing is read from
     * parametersHolder, and no logger is injected here.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BaseLoginEmailOnlyCoordinator =
        LoginEmailOnlyCoordinator(
            emailValidator = scope.get(),
            repository = scope.get()
        )
}
