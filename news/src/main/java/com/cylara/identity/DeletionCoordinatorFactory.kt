/*
 * Creates a DeletionCoordinator by pulling its three collaborators from a Koin scope; parameters
 * passed at resolution are not read.
 */
package com.cylara.identity

import com.cylara.identity.coordinators.DeletionCoordinator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [DeletionCoordinator]
 */
internal object DeletionCoordinatorFactory : Function2<Scope, ParametersHolder, DeletionCoordinator> {
    /**
     * Each scope.get() takes its type from the named constructor argument, and resolution throws
     * if any of the three has no definition in the scope.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DeletionCoordinator =
        DeletionCoordinator(
            idmRepository = scope.get(),
            sharedSettingsHelper = scope.get(),
            authCoordinator = scope.get()
        )
}
