/*
 * Koin factory function that serves IdmRepository requests with the object bound as
 * IdmRepositoryMobile.
 */
package com.cylara.identity

import com.cylara.identity.repository.IdmRepository
import com.cylara.identity.repository.IdmRepositoryMobile
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreIdmRepositoryProvider : Function2<Scope, ParametersHolder, IdmRepository> {
    override fun invoke(factory: Scope, params: ParametersHolder) : IdmRepository {
        // No new instance is made here, so the IdmRepositoryMobile binding decides the object's
        // lifetime.
        return factory.get<IdmRepositoryMobile>()
    }
}
