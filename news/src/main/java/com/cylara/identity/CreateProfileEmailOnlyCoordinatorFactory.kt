/*
 * Builds a CreateProfileEmailOnlyCoordinator from dependencies held in a Koin scope and exposes it
 * only as BaseCreateProfileEmailOnlyCoordinator.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.coordinators.emailonly.BaseCreateProfileEmailOnlyCoordinator
import com.cylara.identity.coordinators.emailonly.CreateProfileEmailOnlyCoordinator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [CreateProfileEmailOnlyCoordinator]
 */
internal object CreateProfileEmailOnlyCoordinatorFactory : Function2<Scope, ParametersHolder, BaseCreateProfileEmailOnlyCoordinator> {
    /**
     * The repository type is inferred from the constructor parameter. The Logger lookup forwards
     * the string "CreateProfileEmailOnlyCoordinator" as a definition parameter, so the Logger
     * definition must accept one.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BaseCreateProfileEmailOnlyCoordinator =
        CreateProfileEmailOnlyCoordinator(
            repository = scope.get(),
            logger = scope.get<Logger> { parametersOf("CreateProfileEmailOnlyCoordinator") }
        )
}
