/*
 * Serializable record of a companion app's logo and its Android and Apple identifiers.
 */
package com.cylara.identity.config

import kotlinx.serialization.Serializable

@Serializable
data class CrossAppInfo(
    val logoUrl: String,
    val androidPackageName: String,
    val appleBundleId: String
)
