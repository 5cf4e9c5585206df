/*
 * Creates the LoginPasswordlessForkViewModel from a PageName supplied by the caller, together with
 * coordinators, the passkey repository, remote config, an email validator and a named logger taken
 * from the Koin scope.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.coordinators.emailonly.BaseLoginEmailOnlyCoordinator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.repository.PasskeyRepository
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.viewmodels.emailonly.LoginPasswordlessForkViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal object LoginPasswordlessForkViewModelFactory : Function2<Scope, ParametersHolder, LoginPasswordlessForkViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): LoginPasswordlessForkViewModel
    {
        // Only pageName comes from the caller's parameters, and it must be present or resolution
        // fails; the other seven values are scope lookups, so each type needs a definition
        // reachable from this scope, and named arguments mean their order here need not match the
        // constructor.
        return LoginPasswordlessForkViewModel(
            pageName = params.get<PageName>(),
            coordinator = scope.get<BaseLoginEmailOnlyCoordinator>(),
            thirdPartyAuthCoordinator = scope.get<ThirdPartyAuthCoordinator>(),
            authCoordinator = scope.get<UserAuthenticationCoordinator>(),
            passkeyRepository = scope.get<PasskeyRepository>(),
            remoteConfigDataSource = scope.get<RemoteConfigDataSource>(),
            emailValidator = scope.get<EmailValidator>(),
            logger = scope.get<Logger> { parametersOf("LoginPasswordlessForkViewModel") },
        )
    }
}
