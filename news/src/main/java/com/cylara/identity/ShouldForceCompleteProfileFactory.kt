/*
 * Creates the DefaultShouldForceCompleteProfile implementation of ShouldForceCompleteProfile for
 * Koin, using scoped settings and remote configuration.
 */
package com.cylara.identity

import com.cylara.identity.logic.DefaultShouldForceCompleteProfile
import com.cylara.identity.logic.ShouldForceCompleteProfile
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [ShouldForceCompleteProfile]
 */
internal object ShouldForceCompleteProfileFactory : Function2<Scope, ParametersHolder, ShouldForceCompleteProfile> {
    /**
     * Both dependencies are looked up in the scope by inferred type when this factory runs;
     * parametersHolder is not consulted.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ShouldForceCompleteProfile =
        DefaultShouldForceCompleteProfile(
            sharedSettingsHelper = scope.get(),
            remoteConfigDataSource = scope.get()
        )
}
