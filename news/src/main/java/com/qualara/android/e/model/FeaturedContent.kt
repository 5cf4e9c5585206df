/*
 * Holds two FrontdoorItem values, read from the JSON keys video and gallery, and either may be
 * null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeaturedContent(
    @SerializedName("video")
    var video: FrontdoorItem?,
    @SerializedName("gallery")
    var gallery: FrontdoorItem?
): Serializable
