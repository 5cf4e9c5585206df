/*
 * Describes an ad widget's type, slot and sizes, with sizes kept as one raw string.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AdWidget(
    @SerializedName("adType")
    var adType: String?,
    @SerializedName("sizes")
    var sizes: String?,
    @SerializedName("slot")
    var slot: String?
): Serializable
