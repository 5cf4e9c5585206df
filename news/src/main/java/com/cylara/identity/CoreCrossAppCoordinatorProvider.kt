/*
 * Builds a CrossAppCoordinator for Koin, resolving its auth coordinator and session repository
 * from the scope.
 */
package com.cylara.identity

import com.cylara.identity.coordinators.auth.CrossAppCoordinator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreCrossAppCoordinatorProvider : Function2<Scope, ParametersHolder, CrossAppCoordinator> {
    /**
     * Only the logger is resolved with parameters, built by paramsProvider from the literal
     * "CrossAppCoordinator"; the other two dependencies are resolved without parameters.
     */
    override fun invoke(factory: Scope, params: ParametersHolder) = CrossAppCoordinator(
		logger = factory.get(parameters = paramsProvider("CrossAppCoordinator")),
		authCoordinator = factory.get(),
		sessionRepository = factory.get(),
	)
}
