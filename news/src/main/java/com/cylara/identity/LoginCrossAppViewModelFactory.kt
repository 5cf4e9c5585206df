package com.cylara.identity

import com.cylara.identity.coordinators.auth.CrossAppCoordinator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.LoginCrossAppViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [LoginCrossAppViewModel].
 *
 * This function is used to create a [LoginCrossAppViewModel] in DI currently using Koin
 *
 */
internal object LoginCrossAppViewModelFactory : (Scope, ParametersHolder) -> LoginCrossAppViewModel {
    /**
     * The PageName must be passed by the caller as a Koin parameter; a lookup without it fails,
     * while CrossAppCoordinator comes from the scope's own definitions.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LoginCrossAppViewModel = LoginCrossAppViewModel(
        params.get<PageName>(),
        scope.get<CrossAppCoordinator>(),
    )
}
