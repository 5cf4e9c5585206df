package com.cylara.identity.model

import kotlinx.serialization.Serializable

/**
 * The remote configuration of the add shipping address screen; by default it never shows.
 */
@Serializable
data class ShippingAddressVisibility(
    override val visibleOnLogin: Boolean = false,
    override val visibleOnCreateProfile: Boolean = false,
    override val required: Boolean = false,
) : ShippingAddressVisibilityModel
