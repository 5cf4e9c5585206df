/*
 * Exposes the IdmMobileStorage object under the IdmStorage type.
 */
package com.cylara.identity

import com.cylara.identity.network.IdmMobileStorage
import com.cylara.identity.network.IdmStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Nothing new is built here, so both types see the same stored state.
 */
internal object IdmStorageDefinition : Function2<Scope, ParametersHolder, IdmStorage> {
    // IdmStorage is served by the IdmMobileStorage single
    override fun invoke(scope: Scope, params: ParametersHolder): IdmStorage = scope.get<IdmMobileStorage>()
}
