/*
 * Stores mobile config as JSON text in an unencrypted settings store, under one key per
 * environment. The session token and profile are handled by the inherited shared-settings storage.
 * setConfig encodes the data and writes it. getConfig reads the text back and decodes it, logging
 * a warning when nothing is stored and returning null when decoding throws.
 */
package com.cylara.identity.network

import co.touchlab.kermit.Logger

import com.cylara.identity.IdentityEnvironment
import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.config.IdentityMobileConfigData
import com.cylara.identity.network.parser.decodeFromString
import com.cylara.identity.network.parser.encodeToString
import com.russhwolf.settings.Settings

internal class IdmMobileStorageImpl(
    sharedSettingsHelper: SharedSettingsHelper,
    private val unEncryptedSettings: Settings,
    private val logger: Logger,
) : IdmStorageImpl(sharedSettingsHelper = sharedSettingsHelper), IdmMobileStorage {

    override fun getConfig(environment: IdentityEnvironment): IdentityMobileConfigData? {
        // The key is the constant, a dash and the environment name, so an environment named X is
        // stored under CONFIG_JSON-X.
        val configDataJson = unEncryptedSettings.getStringOrNull(CONFIG_JSON + "-" + environment.name)
        return try {
            if (configDataJson.isNullOrBlank()) {
                logger.w { "No config was found" }
            }
            // A blank but non-null string still goes to the decoder; any exception it throws is
            // caught below and becomes null.
            configDataJson?.let {
                decodeFromString<IdentityMobileConfigData>(it)
            }
        } catch (exc: Exception) {
            logger.e(throwable = exc) { "Failed to decode config" }
            null
        }
    }

    override fun setConfig(environment: IdentityEnvironment, configData: IdentityMobileConfigData) {
        unEncryptedSettings.putString(
            CONFIG_JSON + "-" + environment.name,
            encodeToString(
                IdentityMobileConfigData.serializer(),
                configData,
                false
            )
        )
    }

    companion object {
        private const val CONFIG_JSON = "CONFIG_JSON"
    }
}
