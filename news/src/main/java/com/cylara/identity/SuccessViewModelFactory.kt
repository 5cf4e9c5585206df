/*
 * Creates a SuccessViewModel from a PageName supplied by the caller and the scope's
 * RemoteConfigDataSource.
 */
package com.cylara.identity

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.SuccessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SuccessViewModelFactory : Function2<Scope, ParametersHolder, SuccessViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SuccessViewModel {
        // A missing PageName parameter makes resolution throw; remote config is the only
        // dependency taken from the scope.
        return SuccessViewModel(
            pageName = params.get<PageName>(),
            remoteConfigDataSource = scope.get<RemoteConfigDataSource>()
        )
    }
}
