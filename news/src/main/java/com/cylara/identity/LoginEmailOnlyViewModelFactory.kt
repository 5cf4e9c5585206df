/*
 * Builds a LoginEmailOnlyViewModel for Koin. It takes the page name from the caller-supplied
 * parameters and resolves the coordinator, email validator and remote config source from the
 * scope.
 */
package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.emailonly.LoginEmailOnlyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val LoginEmailOnlyViewModelFactory: (Scope, ParametersHolder) -> LoginEmailOnlyViewModel
    get() = { scope, params ->
        LoginEmailOnlyViewModel(
            pageName = params.get<PageName>(),
            coordinator = scope.get(),
            emailValidator = scope.get(),
            remoteConfigDataSource = scope.get()
        )
    }
