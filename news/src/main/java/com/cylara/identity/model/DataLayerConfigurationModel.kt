package com.cylara.identity.model

import kotlinx.serialization.Serializable

/**
 * Allows you to configure whether to use the mParticle or Adobe Data layer implementations.
 */
@Serializable
data class DataLayerConfigurationModel(
    val adobe: Boolean = false,
    val mParticle: Boolean = false
)
