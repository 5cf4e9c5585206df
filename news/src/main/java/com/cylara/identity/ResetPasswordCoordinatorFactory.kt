/*
 * Builds a ResetPasswordCoordinator for Koin and returns it as ResetPasswordCoordinatorInterface,
 * so callers depend only on the interface.
 */
package com.cylara.identity

import com.cylara.identity.coordinators.ResetPasswordCoordinator
import com.cylara.identity.coordinators.ResetPasswordCoordinatorInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [ResetPasswordCoordinator]
 */
internal object ResetPasswordCoordinatorFactory : Function2<Scope, ParametersHolder, ResetPasswordCoordinatorInterface> {
    /**
     * A profile API and an email validator are both resolved from the scope by the constructor's
     * parameter types; resolution fails if either is missing.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ResetPasswordCoordinatorInterface =
        ResetPasswordCoordinator(
            profileApi = scope.get(),
            emailValidator = scope.get()
        )
}
