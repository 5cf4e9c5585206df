package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * How a sponsored item names its advertiser: the branding type ("branded", "none", ...), an
 * advertiser logo that replaces the ad view, and a text that replaces the default label.
 */
data class Branding(
    @SerializedName("brandingType")
    var brandingType: String? = null,
    @SerializedName("advertiserLogoOverride")
    var advertiserLogoOverride: String? = null,
    @SerializedName("brandedTextOverride")
    var brandedTextOverride: String? = null
) : Serializable
