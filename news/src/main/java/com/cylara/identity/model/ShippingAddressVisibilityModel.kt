package com.cylara.identity.model

/**
 * Where the add shipping address screen shows, and whether an address is required.
 */
interface ShippingAddressVisibilityModel {
    val visibleOnLogin: Boolean
    val visibleOnCreateProfile: Boolean
    /**
     * Tells whether an address must be entered when the screen shows.
     */
    val required: Boolean
}
