/*
 * Groups per-provider sign-in settings for serialization.
 */
package com.cylara.identity.config

import kotlinx.serialization.Serializable

/**
 * Decoding fails without google; absent apple becomes null and absent passkey gets a default
 * instance.
 */
@Serializable
data class AuthenticationConfig(
    val google: GoogleAuthenticationConfig,
    val apple: AppleAuthenticationConfig? = null,
    val passkey: PasskeyAuthenticationConfig = PasskeyAuthenticationConfig()
)
