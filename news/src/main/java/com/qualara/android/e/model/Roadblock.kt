package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Used for Ads.
 */
data class Roadblock(

    @SerializedName("adType") var adType: String?,
    @SerializedName("size") var size: String?,
    @SerializedName("slot") var slot: String?
):Serializable
