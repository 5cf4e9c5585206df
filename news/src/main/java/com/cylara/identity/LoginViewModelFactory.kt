/*
 * Constructs a LoginViewModel for Koin, combining one caller-supplied value with six dependencies
 * looked up in the scope.
 */
package com.cylara.identity

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.viewmodels.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [LoginViewModel]
 */
internal object LoginViewModelFactory : Function2<Scope, ParametersHolder, LoginViewModel> {
    /**
     * pageName is the only value taken from parametersHolder, so whoever resolves LoginViewModel
     * must pass a PageName, for example with parametersOf(pageName). If none is supplied, the
     * lookup fails before the view model is built. Each of the six other arguments is fetched with
     * an explicit type argument, so every one of those types needs a definition reachable from
     * this scope.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LoginViewModel = LoginViewModel(
        pageName = parametersHolder.get<PageName>(),
        coordinator = scope.get<EmailAuthCoordinator>(),
        thirdPartyAuthCoordinator = scope.get<ThirdPartyAuthCoordinator>(),
        remoteConfigDataSource = scope.get<RemoteConfigDataSource>(),
        emailValidator = scope.get<EmailValidator>(),
        passwordValidator = scope.get<PasswordValidator>(),
        authCoordinator = scope.get<UserAuthenticationCoordinator>()
    )
}
