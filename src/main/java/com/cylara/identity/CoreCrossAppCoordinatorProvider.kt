package com.cylara.identity

import com.cylara.identity.coordinators.auth.CrossAppCoordinator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreCrossAppCoordinatorProvider : Function2<Scope, ParametersHolder, CrossAppCoordinator> {
    override fun invoke(factory: Scope, params: ParametersHolder) = CrossAppCoordinator(
		log = factory.get(parameters = paramsProvider("CrossAppCoordinator")),
		userAuthenticationCoordinator = factory.get(),
		sessionRepository = factory.get(),
	)
}
