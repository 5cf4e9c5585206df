/*
 * Koin factory function that creates EmailOnlyFlowRepositoryImpl, resolving all five of its
 * collaborators from the scope by their parameter types.
 */
package com.cylara.identity

import com.cylara.identity.repository.EmailOnlyFlowRepository
import com.cylara.identity.repository.impl.EmailOnlyFlowRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreEmailOnlyFlowRepositoryProvider : Function2<Scope, ParametersHolder, EmailOnlyFlowRepository> {
    /**
     * The params argument is ignored, so callers need not pass anything.
     */
    override fun invoke(factory: Scope, params: ParametersHolder): EmailOnlyFlowRepository = EmailOnlyFlowRepositoryImpl(
		sessionApi = factory.get(),
		profileApi = factory.get(),
		remoteConfigProvider = factory.get(),
		sharedSettingsHelper = factory.get(),
		analyticsLogger = factory.get()
	)
}
