package com.cylara.identity.configuration

import com.cylara.identity.mparticle.UserIdentity

/**
 * This contract provides remote configuration parameters
 */
public interface RemoteConfigProvider {
    /**
     * Updates the user identity
     */
    public suspend fun updateIdentity(identity: UserIdentity?, deviceId: String)

    /**
     * Returns all available flags.
     *
     * @return Map of available flags.
     */
    public fun allFlags(): Map<String, String>

    /**
     * Returns Boolean configuration value for the given key. If no value has been set by server-side condition yet, default value is returned.
     *
     * @param key entity key
     * @param defaultValue default value to return in case no value has been set
     * @return configuration value for the given key
     */
    public fun getConfigBoolean(key: String, defaultValue: Boolean): Boolean

    /**
     * Returns Int configuration value for the given key. If no value has been set by server-side condition yet, default value is returned.
     *
     * @param key entity key
     * @param defaultValue default value to return in case no value has been set
     * @return configuration value for the given key
     */
    public fun getConfigInt(key: String, defaultValue: Int): Int

    /**
     * Returns String configuration value for the given key. If no value has been set by server-side condition yet, default value is returned.
     *
     * @param key entity key
     * @param defaultValue default value to return in case no value has been set
     * @return configuration value for the given key
     */
    public fun getConfigString(key: String, defaultValue: String): String

    /**
     * Returns Double configuration value for the given key. If no value has been set by server-side condition yet, default value is returned.
     *
     * @param key entity key
     * @param defaultValue default value to return in case no value has been set
     * @return configuration value for the given key
     */
    public fun getConfigDouble(key: String, defaultValue: Double): Double

    /**
     * Returns JSON configuration value for the given key.
     *
     * @param key entity key
     * @return configuration value for the given key
     */
    public fun getJsonConfig(key: String): String?
}
