package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Contains Photos Landing Ad Settings
 * Information used by Photos Landing to determine Interstitial settings
 */
data class PhotosLanding(
        @SerializedName("hasBanner")
        var hasBanner: Boolean?,
        @SerializedName("interstitial")
        var interstitial: InterstitialAd?,
        @SerializedName("roadblockEnabled")
        var roadblockEnabled: Boolean?
): Serializable
