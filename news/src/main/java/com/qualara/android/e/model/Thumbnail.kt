/*
 * Carries image fields that Gson parses from the JSON keys given in each @SerializedName, and is
 * Serializable for Java serialization.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * height and width are Int?, but id and omnitureTitle are Any?, so a numeric JSON id arrives as a
 * Double: 42 becomes 42.0.
 */
data class Thumbnail(
        @SerializedName("altDescription")
        var altDescription: String? = null,
        @SerializedName("altText")
        var altText: String? = null,
        @SerializedName("caption")
        var caption: String? = null,
        @SerializedName("credits")
        var credits: String? = null,
        @SerializedName("height")
        var height: Int? = null,
        @SerializedName("id")
        var id: Any? = null,
        @SerializedName("omnitureTitle")
        var omnitureTitle: Any? = null,
        @SerializedName("resizeUrl")
        var resizeUrl: String? = null,
        @SerializedName("src")
        var src: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("width")
        var width: Int? = null

) : Serializable
