package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.base.PasskeyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [PasskeyViewModel].
 *
 * This function is used to create a [PasskeyViewModel] in DI currently using Koin
 *
 */
internal object PasskeyViewModelFactory : (Scope, ParametersHolder) -> PasskeyViewModel {
    /**
     * Needs nothing from the scope; the only input is the PageName passed by the caller, and the
     * lookup fails if that parameter is absent.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PasskeyViewModel = PasskeyViewModel(
        pageName = params.get<PageName>(),
    )
}
