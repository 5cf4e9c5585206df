/*
 * Gson maps this JSON holder for a feed's URI and version-prefix strings; each property stays null
 * when its key is absent.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FeedDetail (
    @SerializedName("androidEnabledVersionPrefix")
    var androidEnabledVersionPrefix: String? = null,
    @SerializedName("enabledVersionPrefix")
    var enabledVersionPrefix: String? = null,
    @SerializedName("uri")
    var uri: String? = null
) : Serializable
