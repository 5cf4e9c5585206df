/*
 * Wraps a scoped remote config provider in DefaultRemoteConfigDataSource and exposes it to Koin as
 * a RemoteConfigDataSource.
 */
package com.cylara.identity

import com.cylara.identity.configuration.DefaultRemoteConfigDataSource
import com.cylara.identity.configuration.RemoteConfigDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DSL definition used to resolve the [RemoteConfigDataSource]
 */
internal object RemoteConfigDataSourceFactory : Function2<Scope, ParametersHolder, RemoteConfigDataSource> {
    /**
     * The provider's type is inferred from the remoteConfigProvider parameter, so that type must
     * be registered in the scope.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RemoteConfigDataSource =
        DefaultRemoteConfigDataSource(remoteConfigProvider = scope.get())
}
