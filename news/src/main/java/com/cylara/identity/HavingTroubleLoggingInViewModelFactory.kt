/*
 * Creates a HavingTroubleLoggingInViewModel whose only input is a PageName supplied by the caller.
 */
package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.otc.HavingTroubleLoggingInViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HavingTroubleLoggingInViewModelFactory : Function2<Scope, ParametersHolder, HavingTroubleLoggingInViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): HavingTroubleLoggingInViewModel {
        // Nothing comes from the scope, and without a PageName among the parameters the lookup
        // throws.
        return HavingTroubleLoggingInViewModel(pageName = params.get<PageName>())
    }
}
