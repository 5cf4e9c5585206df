/*
 * Serializable pair of source and product strings; decoding fails if either field is missing.
 */
package com.cylara.identity.config

import kotlinx.serialization.Serializable

@Serializable
data class Brand(
    val source: String,
    val product: String,
)
