/*
 * Holds one news image as Gson reads it: alt and caption text, source and resize URLs, and its
 * pixel size.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Fields typed Any? take whatever JSON value arrives, such as a map, list, string, Double or null,
 * so callers must check the type.
 */
data class NewsDetailsThumbnail(
    @SerializedName("altDescription")
    var altDescription: Any?,
    @SerializedName("altText")
    var altText: String?,
    @SerializedName("caption")
    var caption: String?,
    @SerializedName("credits")
    var credits: Any?,
    @SerializedName("height")
    var height: Int?,
    @SerializedName("id")
    var id: Any?,
    @SerializedName("omnitureTitle")
    var omnitureTitle: Any?,
    @SerializedName("resizeUrl")
    var resizeUrl: String?,
    @SerializedName("src")
    var src: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("width")
    var width: Int?
) : Serializable
