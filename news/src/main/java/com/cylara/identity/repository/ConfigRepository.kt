/*
 * Loads the identity configuration for an environment and copies it into the shared global config
 * objects. Any stored copy is applied first. Then, unless the environment is LOCAL, a fresh config
 * is requested from the API. A successful fetch overwrites both the globals and the stored copy.
 * Any failure keeps the stored values in effect.
 */
package com.cylara.identity.repository

import co.touchlab.kermit.Logger
import com.cylara.identity.IdentityApiConfig
import com.cylara.identity.IdentityCommonConfig
import com.cylara.identity.IdentityEnvironment
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.config.IdentityMobileConfigData
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.network.IdmMobileStorage
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.api.idm.IdmMobileApi
import com.cylara.identity.network.responses.IdmServerOk

public class ConfigRepository(
    private val logger: Logger,
    private val idmMobileApi: IdmMobileApi,
    private val idmMobileStorage: IdmMobileStorage,
    private val remoteConfigDataSource: RemoteConfigDataSource,
) {

    public suspend fun fetchConfig(environment: IdentityEnvironment) {
        // Applying the stored config before the network call means the globals hold last session's
        // values even if the fetch fails or is skipped.
        idmMobileStorage.getConfig(environment)?.let { updateLocalConfig(it) }
        logger.i { "Fetching Config for environment ${environment.name}" }
        // LOCAL never calls the API, so it only uses whatever config was stored before.
        val resultConfig = if (environment == IdentityEnvironment.LOCAL) {
            null
        } else {
            val result = idmMobileApi.fetchConfig(environment)
            if (result is NetworkResult.Success) {
                logger.i { "Successfully fetched config" }
                val fetchedConfig: IdmServerOk<IdentityMobileConfigData> = result.data
                fetchedConfig.result
            } else {
                logger.e { "fetch config error " }
                null
            }
        }
        // The fetched config is applied and then saved, so the next call starts from it at its
        // first step.
        resultConfig?.let {
            logger.i { "Setting config based on fetched config" }
            updateLocalConfig(it)
            idmMobileStorage.setConfig(
                environment,
                it
            )
        } ?: run {
            logger.i { "Keeping stored config from previous session" }
        }
    }

    private fun updateLocalConfig(data: IdentityMobileConfigData) {
        IdentityCommonConfig.addPasswordUrl = data.addPasswordUrl
        IdentityMobileConfig.appleRedirectUri = data.appleRedirectUri
        IdentityMobileConfig.crossApp = data.crossApp
        IdentityApiConfig.setBaseUrl(data.forgeRock.apiUrl)
        IdentityApiConfig.setApiVersion(data.forgeRock.apiVersion)
        IdentityApiConfig.setEmailValidationUrl(data.zeroBounceApiUrl)
        // The VPPA flag is handed over as a lambda that reads the data source, so the value is
        // read each time the lambda runs, not copied once here.
        IdentityApiConfig.setVPPAEnabled { remoteConfigDataSource.isVPPAEnabled }
    }
}
