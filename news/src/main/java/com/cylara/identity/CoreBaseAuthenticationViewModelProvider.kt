/*
 * Koin factory function that builds a BaseAuthenticationViewModel, taking the page name from the
 * caller's parameters and every other dependency from the scope.
 */
package com.cylara.identity

import com.cylara.identity.viewmodels.base.BaseAuthenticationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoreBaseAuthenticationViewModelProvider :
    Function2<Scope, ParametersHolder, BaseAuthenticationViewModel> {
    /**
     * pageName must come from the caller's parameters, because nothing in the scope supplies it.
     */
    override fun invoke(factory: Scope, params: ParametersHolder) =  BaseAuthenticationViewModel(
		pageName = params.get(),
		emailValidator = factory.get(),
		passwordValidator = factory.get(),
		thirdPartyAuthCoordinator = factory.get(),
		remoteConfigDataSource = factory.get(),
		authCoordinator = factory.get()
	)
}
