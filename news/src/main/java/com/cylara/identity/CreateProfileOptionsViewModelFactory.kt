/*
 * Builds a CreateProfileOptionsViewModel for Koin. The page name comes from the caller's
 * parameters, and the validators, third-party and regular auth coordinators and the remote config
 * source are resolved from the scope.
 */
package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.createprofile.CreateProfileOptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The getter returns a new lambda on each read.
 */
internal val CreateProfileOptionsViewModelFactory: (Scope, ParametersHolder) -> CreateProfileOptionsViewModel
    get() = { scope, params ->
        CreateProfileOptionsViewModel(
            pageName = params.get<PageName>(),
            emailValidator = scope.get(),
            passwordValidator = scope.get(),
            thirdPartyAuthCoordinator = scope.get(),
            remoteConfigDataSource = scope.get(),
            authCoordinator = scope.get(),
        )
    }
