package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Interstitial Ad Model
 */
data class InterstitialAd(
    @SerializedName("adType") var adType: String?,
    @SerializedName("frequency") var frequency: Int?,
    @SerializedName("start") var start: Int?,
    @SerializedName("size") var size: String?,
    @SerializedName("slot") var slot: String?
) : Serializable
