/*
 * Reads feature flags and remote settings from the LaunchDarkly client that
 * IdentityHandler.LDIdentity supplies, and pushes the current user identity to it. Each typed
 * getter asks the client for a variation and, if a LaunchDarklyException is thrown, returns the
 * caller's default instead, so a failing client never surfaces as an exception here.
 * updateIdentity moves the identity change onto the IO dispatcher and adds the configured brand
 * source and product.
 */
package com.cylara.identity.android.config

import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.LDValueType
import com.launchdarkly.sdk.android.LaunchDarklyException
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.android.analytics.IdentityHandler
import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.mparticle.UserIdentity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AndroidRemoteConfigProvider : RemoteConfigProvider {

    /**
     * Looked up on every call rather than stored, so each read uses whatever client
     * IdentityHandler returns at that moment.
     */
    private fun getClient() = IdentityHandler.LDIdentity.getClient()

    /**
     * Returns a Map<String, String> of raw flags, converting all LDValue types to their string equivalent.
     *
     * @return a snapshot of the current flag state, or an empty map if not initialized
     */
    override fun allFlags(): Map<String, String> {
        return try {
            getClient().allFlags().mapValues {
                when (it.value.type) {
                    // JSON null and an unknown type both become an empty string, so a null flag
                    // reads the same as an empty string flag.
                    LDValueType.NULL -> ""
                    LDValueType.STRING -> it.value.stringValue()
                    // Numbers always go through Double, so an integer flag of 3 becomes "3.0".
                    LDValueType.NUMBER -> it.value.doubleValue().toString()
                    LDValueType.BOOLEAN -> it.value.booleanValue().toString()
                    LDValueType.OBJECT -> it.value.toJsonString()
                    LDValueType.ARRAY -> it.value.values().toString()
                    null -> ""
                }
            }
        } catch (exception: LaunchDarklyException) {
            mapOf()
        }
    }

    override fun getConfigBoolean(key: String, defaultValue: Boolean): Boolean {
        return try {
            getClient().boolVariation(key, defaultValue)
        } catch (exception: LaunchDarklyException) {
            defaultValue
        }
    }

    override fun getConfigString(key: String, defaultValue: String): String {
        return try {
            getClient().stringVariation(key, defaultValue)!!
        } catch (exception: LaunchDarklyException) {
            defaultValue
        }
    }

    override fun getConfigInt(key: String, defaultValue: Int): Int {
        return try {
            getClient().intVariation(key, defaultValue)
        } catch (exception: LaunchDarklyException) {
            defaultValue
        }
    }

    override fun getConfigDouble(key: String, defaultValue: Double): Double {
        return try {
            getClient().doubleVariation(key, defaultValue)
        } catch (exception: LaunchDarklyException) {
            defaultValue
        }
    }

    override fun getJsonConfig(key: String): String? {
        return try {
            // JSON null is the fallback, so an absent flag and a flag whose value is JSON null
            // both produce null here.
            getClient().jsonValueVariation(key, LDValue.ofNull()).let {
                if (!it.isNull) it.toJsonString() else null
            }
        } catch (exception: LaunchDarklyException) {
            null
        }

    }

    override suspend fun updateIdentity(identity: UserIdentity?, deviceId: String) {
        // The identity update runs on the IO dispatcher, so a caller on the main thread only
        // suspends while it runs.
        withContext(Dispatchers.IO) {
            IdentityHandler.LDIdentity.updateIdentity(
                userIdentity = identity,
                deviceId = deviceId,
                brand = IdentityMobileConfig.data.brand.source,
                product = IdentityMobileConfig.data.brand.product,
            )
        }
    }
}
