package com.cylara.identity

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.logic.DefaultShouldShowCreatePasskeyScreen
import com.cylara.identity.logic.ShouldShowCreatePasskeyScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [ShouldShowCreatePasskeyScreen].
 *
 * This function is used to create a [ShouldShowCreatePasskeyScreen] in DI currently using Koin
 *
 */
internal object ShouldShowCreatePasskeyScreenFactory : (Scope, ParametersHolder) -> ShouldShowCreatePasskeyScreen {
    /**
     * Same shape as the success-screen factory: only RemoteConfigDataSource is taken from the
     * scope, and lookup parameters are never read, so callers need not supply any.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ShouldShowCreatePasskeyScreen = DefaultShouldShowCreatePasskeyScreen(
        scope.get<RemoteConfigDataSource>(),
    )
}
