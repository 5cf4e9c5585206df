/*
 * Koin factory function that creates PasskeyRepositoryImpl from four scope-resolved dependencies.
 */
package com.cylara.identity

import com.cylara.identity.repository.PasskeyRepository
import com.cylara.identity.repository.impl.PasskeyRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CorePasskeyRepositoryProvider : Function2<Scope, ParametersHolder, PasskeyRepository> {
    /**
     * Named arguments make the order irrelevant, since each value is looked up in the scope by its
     * parameter's type, and the params argument is unused.
     */
    override fun invoke(factory: Scope, params: ParametersHolder): PasskeyRepository = PasskeyRepositoryImpl(
		remoteConfigProvider = factory.get(),
		analyticsLogger = factory.get(),
		api = factory.get(),
		sharedSettingsHelper = factory.get()
	)
}
