/*
 * Serializable settings pairing an API base URL with its version string.
 */
package com.cylara.identity.config

import kotlinx.serialization.Serializable

@Serializable
data class ForgeRock(
    val apiUrl: String,
    val apiVersion: String,
)
