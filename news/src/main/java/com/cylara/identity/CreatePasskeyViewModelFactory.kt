/*
 * Creates a CreatePasskeyViewModel on each request, taking the page name from the caller and
 * everything else from the Koin scope.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.repository.PasskeyRepository
import com.cylara.identity.viewmodels.CreatePasskeyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal object CreatePasskeyViewModelFactory : Function2<Scope, ParametersHolder, CreatePasskeyViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): CreatePasskeyViewModel {
        // PageName is read from the caller's parameters, so the requester must supply one or
        // resolution fails; named arguments mean the order here need not match the constructor.
        return CreatePasskeyViewModel(
            pageName = params.get<PageName>(),
            repository = scope.get<PasskeyRepository>(),
            remoteConfigDataSource = scope.get<RemoteConfigDataSource>(),
            logger = scope.get<Logger> { parametersOf("CreatePasskeyViewModel") }
        )
    }
}
