/*
 * Holds one gallery entry read by Gson, each property taken from its annotated JSON key and left
 * null when the key is missing.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializing an instance also serializes a non-null image, so Image must be Serializable too.
 */
data class GalleryItem(
    @SerializedName("adKeywords")
    var adKeywords: String?,
    @SerializedName("contentItemType")
    var contentItemType: String?,
    @SerializedName("id")
    var id: Int?,
    @SerializedName("image")
    var image: Image?,
    @SerializedName("omnitureTitle")
    var omnitureTitle: String?,
    @SerializedName("pageType")
    var pageType: String?,
    @SerializedName("publishTitle")
    var publishTitle: String?,
    @SerializedName("socialTitle")
    var socialTitle: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("uri")
    var uri: String?,
    @SerializedName("useWebView")
    var useWebView: Boolean?
) : Serializable
