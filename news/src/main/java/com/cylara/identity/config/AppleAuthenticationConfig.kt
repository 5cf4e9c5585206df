/*
 * Serializable value holding a single clientId string.
 */
package com.cylara.identity.config

import kotlinx.serialization.Serializable

@Serializable
data class AppleAuthenticationConfig(
    val clientId: String
)
