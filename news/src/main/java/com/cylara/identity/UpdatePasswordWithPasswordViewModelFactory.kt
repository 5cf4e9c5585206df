/*
 * Builds an UpdatePasswordWithPasswordViewModel for Koin. The page name comes from the parameters
 * given when the view model is requested. The settings helper, password validator and
 * IdmRepository are looked up in the resolving scope.
 */
package com.cylara.identity

import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.repository.IdmRepository
import com.cylara.identity.viewmodels.updatepassword.UpdatePasswordWithPasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [UpdatePasswordWithPasswordViewModel].
 *
 * This function is used to create a [UpdatePasswordWithPasswordViewModel] in DI currently using Koin
 *
 */
internal object UpdatePasswordWithPasswordViewModelFactory : (Scope, ParametersHolder) -> UpdatePasswordWithPasswordViewModel {
    /**
     * PageName is read by type from the call-time parameters, so the caller must pass one. Each
     * scope.get fails if its type has no definition visible from this scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UpdatePasswordWithPasswordViewModel = UpdatePasswordWithPasswordViewModel(
        pageName = params.get<PageName>(),
        sharedSettingsHelper = scope.get<SharedSettingsHelper>(),
        passwordValidator = scope.get<PasswordValidator>(),
        idmRepository = scope.get<IdmRepository>(),
    )
}
