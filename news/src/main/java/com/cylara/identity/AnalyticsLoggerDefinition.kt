/*
 * Wires an AnalyticsLogger for Koin from five scope lookups, and the caller's parameters are
 * ignored.
 */
package com.cylara.identity

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.mparticle.AnalyticsLogger
import com.cylara.identity.mparticle.AnalyticsLoggerImpl
import com.cylara.identity.mparticle.ConfigurationEventAttributesProvider
import com.cylara.identity.mparticle.EventLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnalyticsLoggerDefinition :
    Function2<Scope, ParametersHolder, AnalyticsLogger> {
    override fun invoke(scope: Scope, params: ParametersHolder): AnalyticsLogger {
        // Arguments are positional, so this order must follow AnalyticsLoggerImpl's constructor;
        // any lookup with no matching definition makes Koin throw here.
        return AnalyticsLoggerImpl(
            scope.get<EventLogger>(),
            scope.get<SharedSettingsHelper>(),
            scope.get<DeviceContext>(),
            scope.get<RemoteConfigDataSource>(),
            scope.get<ConfigurationEventAttributesProvider>()
        )
    }
}
