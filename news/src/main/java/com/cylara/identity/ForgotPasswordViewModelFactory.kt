package com.cylara.identity

import com.cylara.identity.coordinators.ResetPasswordCoordinatorInterface
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.ForgotPasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [ForgotPasswordViewModel].
 *
 * This function is used to create a [ForgotPasswordViewModel] in DI currently using Koin
 *
 */
internal object ForgotPasswordViewModelFactory : (Scope, ParametersHolder) -> ForgotPasswordViewModel {
    /**
     * The coordinator is resolved by its interface type ResetPasswordCoordinatorInterface, so
     * whichever implementation is bound to that interface in the scope is injected; PageName comes
     * from lookup parameters.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ForgotPasswordViewModel = ForgotPasswordViewModel(
        pageName = params.get<PageName>(),
        coordinator = scope.get<ResetPasswordCoordinatorInterface>(),
    )
}
