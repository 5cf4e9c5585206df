/*
 * Holds a gallery page's ad settings (banner flag, interstitial, roadblock flag and Taboola
 * configuration) decoded by Gson, with every field nullable.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GalleryDetail(
        @SerializedName("hasBanner")
        var hasBanner: Boolean?,
        @SerializedName("interstitial")
        var interstitial: InterstitialAd?,
        @SerializedName("roadblockEnabled")
        var roadblockEnabled: Boolean?,
        @SerializedName("taboola")
        var taboola: Taboola?
) : Serializable
