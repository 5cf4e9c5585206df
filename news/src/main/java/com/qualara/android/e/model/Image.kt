package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Image Model
 */
data class Image(
    @SerializedName("altDescription") var altDescription: Any?,
    @SerializedName("altText") var altText: String?,
    @SerializedName("caption") var caption: String?,
    @SerializedName("credits") var credits: String?,
    @SerializedName("height") var height: Int?,
    @SerializedName("id") var id: Any?,
    @SerializedName("omnitureTitle") var omnitureTitle: String?,
    @SerializedName("resizeUrl") var resizeUrl: String?,
    @SerializedName("src") var src: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("width") var width: Int?
) : Serializable
