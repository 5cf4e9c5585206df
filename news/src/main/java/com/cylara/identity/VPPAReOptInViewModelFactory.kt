/*
 * Builds a VPPAReOptInViewModel for Koin from a caller-supplied page name plus five scope
 * dependencies. These are the email and password validators, the third-party auth coordinator,
 * remote configuration and the user authentication coordinator.
 */
package com.cylara.identity

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.viewmodels.VPPAReOptInViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [VPPAReOptInViewModel].
 *
 * This function is used to create a [VPPAReOptInViewModel] in DI currently using Koin
 *
 */
internal object VPPAReOptInViewModelFactory : (Scope, ParametersHolder) -> VPPAReOptInViewModel {
    /**
     * The argument named remoteConfigProvider is filled from the RemoteConfigDataSource
     * definition. PageName must be passed as a parameter at resolution, while the other five
     * values come from definitions visible in this scope. Any missing one makes Koin fail the
     * whole creation.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): VPPAReOptInViewModel = VPPAReOptInViewModel(
        pageName = params.get<PageName>(),
        emailValidator = scope.get<EmailValidator>(),
        passwordValidator = scope.get<PasswordValidator>(),
        coordinator = scope.get<ThirdPartyAuthCoordinator>(),
        remoteConfigProvider = scope.get<RemoteConfigDataSource>(),
        userAuthenticationCoordinator = scope.get<UserAuthenticationCoordinator>(),
    )
}
