/*
 * Top-level config read from JSON by Gson, pairing device settings with the GlobalAd ad block.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GlobalConfig(
    @SerializedName("device")
    var device: Device?,
    @SerializedName("ad")
    var ad: GlobalAd?
) : Serializable
