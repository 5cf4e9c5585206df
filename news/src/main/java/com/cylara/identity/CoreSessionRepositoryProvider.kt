/*
 * Koin factory function that creates SessionRepositoryImpl from six scope-resolved dependencies,
 * including a scope argument that is also fetched by type.
 */
package com.cylara.identity

import com.cylara.identity.repository.SessionRepository
import com.cylara.identity.repository.impl.SessionRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreSessionRepositoryProvider : Function2<Scope, ParametersHolder, SessionRepository> {
    /**
     * Besides the five dependencies shared with the email-only repository, this one takes a scope
     * value from the container, and params is unused.
     */
    override fun invoke(factory: Scope, params: ParametersHolder): SessionRepository = SessionRepositoryImpl(
		sessionApi = factory.get(),
		profileApi = factory.get(),
		remoteConfigProvider = factory.get(),
		sharedSettingsHelper = factory.get(),
		analyticsLogger = factory.get(),
		scope = factory.get()
	)
}
