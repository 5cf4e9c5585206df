/*
 * Runs the identity SDK's start-up work in two stages. First, it records the platform name and
 * brand product as analytics user attributes straight away. Then, in a main-thread coroutine, it
 * fetches config for the given environment, syncs the user profile and calls the caller's
 * callback. Dependencies are resolved lazily by Koin's inject.
 */
package com.cylara.identity.useCase

import co.touchlab.kermit.Logger
import com.cylara.identity.IdentityEnvironment
import com.cylara.identity.IdentityKoinComponent
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.Platform
import com.cylara.identity.SharedIdentitySDK
import com.cylara.identity.mparticle.AnalyticsLogger
import com.cylara.identity.mparticle.MParticleUserAttribute
import com.cylara.identity.repository.ConfigRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SdkStartedUseCase() : IdentityKoinComponent {
    private val analyticsLogger: AnalyticsLogger by inject()
    private val logger by inject<Logger> { parametersOf("SdkStartedUseCase") }
    private val scope = MainScope()
    private val configRepository: ConfigRepository by inject()

    /**
     * Returns as soon as the coroutine is launched, so config has not been fetched yet when this
     * returns.
     */
    operator fun invoke(environment: IdentityEnvironment, configSuccessCallback: () -> Unit) {
        logger.d { "IdentitySDK started successfully" }
        updateMParticleUserFlags(IdentityMobileConfig.data.brand.product)
        logger.a { "Fetching config on start" }
        scope.launch {
            configRepository.fetchConfig(environment)
            SharedIdentitySDK.syncUserProfile()
            // Reached only if both calls above return without throwing, so the callback signals a
            // completed fetch and sync.
            configSuccessCallback()
        }
    }

    private fun updateMParticleUserFlags(product: String) {
        logger.d { "Setting Platform and Brand attributes" }
        analyticsLogger.updateUserAttributes(
            mapOf(
                MParticleUserAttribute.UserPlatform.attributeName to Platform.name(),
                MParticleUserAttribute.UserProduct.attributeName to product
            )
        )
    }
}
