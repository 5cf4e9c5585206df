/*
 * Holds one gallery content item decoded by Gson from JSON, with each property bound to its
 * serialized key, and implements Serializable so it can travel between app components. Every
 * property is nullable and mutable, so an absent key simply decodes to null. Two computed
 * properties resolve links by preferring a DeviceLink's android value over the plain string field.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The underscore-prefixed properties hold the raw link strings, while the public link and
 * relatedContentRef getters apply the device-specific fallback.
 */
data class Gallery(
        @SerializedName("adKeyword")
        var adKeyword: String?,
        @SerializedName("analyticsSection")
        var analyticsSection: String?,
        @SerializedName("analyticsTitle")
        var analyticsTitle: String?,
        @SerializedName("contentItemType")
        var contentItemType: String?,
        @SerializedName("displayPublishedDate")
        var displayPublishedDate: Long?,
        @SerializedName("edition")
        var edition: String?,
        @SerializedName("galleryItems")
        var galleryItems: ArrayList<GalleryItem>?,
        @SerializedName("id")
        var id: Int?,
        @SerializedName("lastModDate")
        var lastModDate: Long?,
        @SerializedName("link")
        var _link: String?,
        @SerializedName("deviceLink")
        var deviceLink: DeviceLink?,
        @SerializedName("omnitureTitle")
        var omnitureTitle: String?,
        @SerializedName("pageType")
        var pageType: String?,
        @SerializedName("publishTitle")
        var publishTitle: String?,
        @SerializedName("publishedDate")
        var publishedDate: Long?,
        @SerializedName("relatedContentRef")
        var _relatedContentRef: String?,
        @SerializedName("relatedContentDeviceRef")
        var relatedContentDeviceRef: DeviceLink?,
        @SerializedName("socialTitle")
        var socialTitle: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("uri")
        var uri: String?,
        @SerializedName("useWebView")
        var useWebView: Boolean?
) : Serializable {

    // Prefers the Android-specific device link, falling back to the generic one.
    val link: String?
        get() = deviceLink?.android ?: _link

    // Returns relatedContentDeviceRef's android value when both are non-null, otherwise
    // _relatedContentRef, which itself may be null.
    val relatedContentRef: String?
        get() = relatedContentDeviceRef?.android ?: _relatedContentRef
}
