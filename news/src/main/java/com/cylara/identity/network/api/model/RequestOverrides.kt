package com.cylara.identity.network.api.model

/**
 * Defines request overrides.
 * @property brand The brand override, or null for none
 */
open class RequestOverrides(
    val brand: String? = null
)
