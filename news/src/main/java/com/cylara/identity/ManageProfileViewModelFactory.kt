/*
 * Builds a ManageProfileViewModel for Koin. The page name is read from the call parameters, while
 * the auth and deletion coordinators and the remote config source come from the scope.
 */
package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.ManageProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ManageProfileViewModelFactory: (Scope, ParametersHolder) -> ManageProfileViewModel
    get() = { scope, params ->
        ManageProfileViewModel(
            pageName = params.get<PageName>(),
            authCoordinator = scope.get(),
            deletionCoordinator = scope.get(),
            remoteConfigDataSource = scope.get()
        )
    }
