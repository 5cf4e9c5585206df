/*
 * Builds IdmMobileStorageImpl over the shared settings helper, an unencrypted Settings store and a
 * named logger.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.network.IdmMobileStorage
import com.cylara.identity.network.IdmMobileStorageImpl
import com.russhwolf.settings.Settings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object IdmMobileStorageDefinition : Function2<Scope, ParametersHolder, IdmMobileStorage> {
    override fun invoke(scope: Scope, params: ParametersHolder): IdmMobileStorage {
        // Settings is resolved by the qualifier "unencryptedSettings", so only a Settings bound
        // under that name is injected; without one, resolution throws.
        return IdmMobileStorageImpl(
            sharedSettingsHelper = scope.get<SharedSettingsHelper>(),
            unEncryptedSettings = scope.get<Settings>(named("unencryptedSettings")),
            logger = scope.get<Logger> { parametersOf("IdmMobileStorageImpl") }
        )
    }
}
