/*
 * Builds a OneTimeCodeAuthViewModel for Koin. The page name comes from the caller's parameters,
 * and the coordinator, remote config source and auth coordinator are each resolved from the scope.
 */
package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.emailonly.OneTimeCodeAuthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val OneTimeCodeAuthViewModelFactory: (Scope, ParametersHolder) -> OneTimeCodeAuthViewModel
    get() = { scope, params ->
        OneTimeCodeAuthViewModel(
            pageName = params.get<PageName>(),
            coordinator = scope.get(),
            remoteConfigDataSource = scope.get(),
            authCoordinator = scope.get(),
        )
    }
