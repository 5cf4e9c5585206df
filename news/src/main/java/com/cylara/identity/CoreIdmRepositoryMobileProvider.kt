/*
 * Koin factory function that creates IdmRepositoryMobileImpl, filling all six constructor
 * arguments from the scope.
 */
package com.cylara.identity

import com.cylara.identity.repository.IdmRepositoryMobile
import com.cylara.identity.repository.IdmRepositoryMobileImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreIdmRepositoryMobileProvider : Function2<Scope, ParametersHolder, IdmRepositoryMobile> {
    /**
     * Each factory.get() infers the type to look up from the constructor parameter in that
     * position.
     */
    override fun invoke(factory: Scope, params: ParametersHolder): IdmRepositoryMobile = IdmRepositoryMobileImpl(
		factory.get(), factory.get(), factory.get(), factory.get(), factory.get(), factory.get()
	)
}
