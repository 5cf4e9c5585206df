package com.cylara.identity

import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.mparticle.ConfigurationEventAttributesProvider
import com.cylara.identity.mparticle.ConfigurationEventAttributesProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [ConfigurationEventAttributesProvider].
 *
 * This function is used to create a [ConfigurationEventAttributesProvider] in DI currently using Koin
 *
 */
internal object ConfigurationEventAttributesProviderFactory : (Scope, ParametersHolder) -> ConfigurationEventAttributesProvider {
    /**
     * Resolves RemoteConfigProvider, not the RemoteConfigDataSource used by the other factories,
     * so the scope must bind that type separately for this lookup to succeed.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ConfigurationEventAttributesProvider = ConfigurationEventAttributesProviderImpl(
        scope.get<RemoteConfigProvider>(),
    )
}
