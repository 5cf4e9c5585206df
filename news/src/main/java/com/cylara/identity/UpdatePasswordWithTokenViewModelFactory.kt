/*
 * Builds an UpdatePasswordWithTokenViewModel for Koin. It pairs the caller-supplied page name with
 * the settings helper, password validator, IdmRepositoryMobile and UserAuthenticationCoordinator
 * resolved from the scope. Unlike the with-password factory, it asks for IdmRepositoryMobile
 * rather than IdmRepository.
 */
package com.cylara.identity

import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.repository.IdmRepositoryMobile
import com.cylara.identity.viewmodels.updatepassword.UpdatePasswordWithTokenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [UpdatePasswordWithTokenViewModel].
 *
 * This function is used to create a [UpdatePasswordWithTokenViewModel] in DI currently using Koin
 *
 */
internal object UpdatePasswordWithTokenViewModelFactory : (Scope, ParametersHolder) -> UpdatePasswordWithTokenViewModel {
    /**
     * Only PageName comes from params. Every other argument is resolved from the scope on each
     * call of invoke, so the view model gets whatever instances those definitions yield.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UpdatePasswordWithTokenViewModel = UpdatePasswordWithTokenViewModel(
        pageName = params.get<PageName>(),
        sharedSettingsHelper = scope.get<SharedSettingsHelper>(),
        passwordValidator = scope.get<PasswordValidator>(),
        idmRepository = scope.get<IdmRepositoryMobile>(),
        userAuthenticationCoordinator = scope.get<UserAuthenticationCoordinator>(),
    )
}
