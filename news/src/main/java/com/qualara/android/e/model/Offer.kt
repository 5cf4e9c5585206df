/*
 * Holds an offer read by Gson, with its link and display text.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Prices stay strings exactly as received, and nothing here parses them.
 */
data class Offer(
    @SerializedName("currentPrice")
    var currentPrice: String?,
    @SerializedName("originalPrice")
    var originalPrice: String?,
    @SerializedName("text")
    var text: String?,
    @SerializedName("url")
    var url: String?
) : Serializable
