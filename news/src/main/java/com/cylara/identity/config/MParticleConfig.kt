/*
 * Holds a production key and secret, plus an optional test pair that defaults to null when
 * omitted.
 */
package com.cylara.identity.config

data class MParticleConfig(
    val productionApiKey: String,
    val productionApiSecret: String,
    val testApiKey: String? = null,
    val testApiSecret: String? = null,
) {
    @Deprecated("Use the other constructor instead. MParticleConfig(productionApiKey, productionApiSecret, testApiKey, testApiSecret)",
        replaceWith = ReplaceWith("MParticleConfig(productionApiKey, productionApiSecret, testApiKey, testApiSecret)"))
    /**
     * Sets both test values to null, the same as calling the primary constructor with only two
     * arguments.
     */
    constructor(key: String, secret: String) : this(key, secret, null, null)
}
