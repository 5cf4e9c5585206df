/*
 * Creates DefaultShouldShowAddShippingAddress and exposes it to Koin as
 * ShouldShowAddShippingAddress, backed by scoped settings and remote configuration.
 */
package com.cylara.identity

import com.cylara.identity.logic.DefaultShouldShowAddShippingAddress
import com.cylara.identity.logic.ShouldShowAddShippingAddress
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [ShouldShowAddShippingAddress]
 */
internal object ShouldShowAddShippingAddressFactory : Function2<Scope, ParametersHolder, ShouldShowAddShippingAddress> {
    /**
     * The settings helper and remote config source take their types from the constructor
     * parameters, and a missing definition for either makes resolution fail.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ShouldShowAddShippingAddress =
        DefaultShouldShowAddShippingAddress(
            sharedSettingsHelper = scope.get(),
            remoteConfigDataSource = scope.get()
        )
}
