package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Large Thumbnail Model
 */
data class LargeThumbnail(
    @SerializedName("altDescription") var altDescription: String?,
    @SerializedName("altText") var altText: String?,
    @SerializedName("caption") var caption: String?,
    @SerializedName("credits") var credits: Any?,
    @SerializedName("height") var height: Int?,
    @SerializedName("id") var id: Any?,
    @SerializedName("omnitureTitle") var omnitureTitle: Any?,
    @SerializedName("resizeUrl") var resizeUrl: String?,
    @SerializedName("src") var src: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("width") var width: Int?
) : Serializable
