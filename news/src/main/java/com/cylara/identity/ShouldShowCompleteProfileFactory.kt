/*
 * Creates DefaultShouldShowCompleteProfile and exposes it to Koin as ShouldShowCompleteProfile,
 * using remote configuration and shared settings from the scope.
 */
package com.cylara.identity

import com.cylara.identity.logic.DefaultShouldShowCompleteProfile
import com.cylara.identity.logic.ShouldShowCompleteProfile
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [ShouldShowCompleteProfile]
 */
internal object ShouldShowCompleteProfileFactory : Function2<Scope, ParametersHolder, ShouldShowCompleteProfile> {
    /**
     * The arguments are named, so their order here does not matter. Each type is inferred from its
     * constructor parameter and must be defined in the scope.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ShouldShowCompleteProfile =
        DefaultShouldShowCompleteProfile(
            remoteConfigDataSource = scope.get(),
            sharedSettingsHelper = scope.get()
        )
}
