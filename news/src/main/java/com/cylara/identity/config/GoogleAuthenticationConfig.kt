/*
 * Serializable holder of a sign-in client ID and its client type.
 */
package com.cylara.identity.config

import kotlinx.serialization.Serializable

@Serializable
data class GoogleAuthenticationConfig(
    val clientId: String,
    val clientType: String
)
