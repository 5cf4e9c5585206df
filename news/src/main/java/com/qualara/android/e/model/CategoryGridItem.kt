/*
 * Holds one category-grid entry as parsed by Gson, each JSON key mapped to a nullable property of
 * the same meaning. The raw `link` and `relatedContentRef` values are stored in
 * underscore-prefixed fields. Two computed properties, `link` and `relatedContentRef`, resolve
 * these values by preferring the Android entry of a `DeviceLink`. The class is `Serializable`, so
 * instances can be written out as Java objects.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Any property may be null wherever the JSON omits that key. Data-class equality and copy cover
 * only the constructor properties, not the two computed getters.
 */
data class CategoryGridItem(
    @SerializedName("adUnit") var adUnit: AdUnit?,
    @SerializedName("analyticsSection") var analyticsSection: String?,
    @SerializedName("contentItemType") var contentItemType: String?,
    @SerializedName("displayPublishedDate") var displayPublishedDate: Long?,
    @SerializedName("publishedDate") var publishedDate: Long?,
    @SerializedName("id") var id: String?,
    @SerializedName("largeItem") var largeItem: Boolean?,
    @SerializedName("largeVideo") var largeVideo: Boolean?,
    @SerializedName("link") var _link: String?,
    @SerializedName("deviceLink") var deviceLink: DeviceLink?,
    @SerializedName("omnitureTitle") var omnitureTitle: String?,
    @SerializedName("pageType") var pageType: String?,
    @SerializedName("portraitThumbnail") var portraitThumbnail: Thumbnail?,
    @SerializedName("publishTitle") var publishTitle: String?,
    @SerializedName("relatedContentRef") var _relatedContentRef: String?,
    @SerializedName("relatedContentDeviceRef") var relatedContentDeviceRef: DeviceLink?,
    @SerializedName("snipe") var snipe: String?,
    @SerializedName("snipeColor") var snipeColor: String?,
    @SerializedName("socialTitle") var socialTitle: String?,
    @SerializedName("thumbnail") var thumbnail: Thumbnail?,
    @SerializedName("title") var title: String?,
    @SerializedName("uri") var uri: String?,
    @SerializedName("useWebView") var useWebView: Boolean?,
    @SerializedName("analytics") var analytics: AdobeAnalytics?
) : Serializable {
    // Prefers the Android-specific device link, falling back to the generic one.
    val link: String?
        get() {
            // Falls back to `_link` when either `deviceLink` or its `android` value is null. If
            // both are absent, the result is null.
            return deviceLink?.android ?: _link
        }

    val relatedContentRef: String?
        get() {
            // Uses the same fallback order as `link`: `relatedContentDeviceRef.android` when
            // present, otherwise the raw `_relatedContentRef`, which may also be null.
            return relatedContentDeviceRef?.android ?: _relatedContentRef
        }
}
