package com.cylara.identity

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.logic.DefaultShouldShowSuccessScreen
import com.cylara.identity.logic.ShouldShowSuccessScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [ShouldShowSuccessScreen].
 *
 * This function is used to create a [ShouldShowSuccessScreen] in DI currently using Koin
 *
 */
internal object ShouldShowSuccessScreenFactory : (Scope, ParametersHolder) -> ShouldShowSuccessScreen {
    /**
     * Resolves the RemoteConfigDataSource from the calling Koin scope; parameters are ignored, so
     * any values passed in at lookup have no effect on the created instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ShouldShowSuccessScreen = DefaultShouldShowSuccessScreen(
        scope.get<RemoteConfigDataSource>(),
    )
}
