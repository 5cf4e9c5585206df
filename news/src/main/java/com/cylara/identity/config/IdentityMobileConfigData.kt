/*
 * Holds identity settings decoded with kotlinx.serialization; all fields except crossApp are
 * required, and a missing crossApp decodes as an empty list.
 */
package com.cylara.identity.config

import kotlinx.serialization.Serializable

@Serializable
data class IdentityMobileConfigData(
    val forgeRock: ForgeRock,
    val addPasswordUrl: String,
    val zeroBounceApiUrl: String,
    val appleRedirectUri: String,
    val crossApp: List<CrossAppInfo> = emptyList()
)
