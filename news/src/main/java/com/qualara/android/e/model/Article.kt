/*
 * Holds one article record that Gson builds from JSON, with each property bound to its JSON key
 * through @SerializedName. Every property is nullable, so a missing key leaves null rather than
 * failing. The two derived getters choose between a device-specific value and its plain
 * counterpart, and the raw values are kept in underscore-prefixed properties. Java serialization
 * of an instance also needs the nested types it holds to be Serializable.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy use every constructor property, including the raw
 * underscore ones. Because all properties are var, changing one after use as a hash key changes
 * the hash.
 */
data class Article(
    @SerializedName("adKeyword")
    var adKeyword: String?,

    @SerializedName("advertiser")
    var advertiser: String?,

    @SerializedName("analyticsSection")
    var analyticsSection: String?,

    @SerializedName("authors")
    var authors: List<Author>?,

    @SerializedName("banner")
    var banner: String?,

    @SerializedName("brandedContent")
    var brandedContent: String?,

    @SerializedName("categories")
    var categories: List<NewsDetailsCategory>?,

    @SerializedName("contentItemType")
    var contentItemType: String?,

    @SerializedName("customFields")
    var customFields: CustomFields?,

    @SerializedName("displayPublishedDate")
    var displayPublishedDate: Long?,

    @SerializedName("edition")
    var edition: String?,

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

    @SerializedName("portraitThumbnail")
    var portraitThumbnail: PortraitThumbnail?,

    @SerializedName("publishTitle")
    var publishTitle: String?,

    @SerializedName("publishedDate")
    var publishedDate: Long?,

    @SerializedName("relatedContentRef")
    var _relatedContentRef: String?,

    @SerializedName("relatedContentDeviceRef")
    var relatedContentDeviceRef: DeviceLink?,

    @SerializedName("segments")
    var segments: ArrayList<Segment>?,

    @SerializedName("shortTitle")
    var shortTitle: String?,

    @SerializedName("socialTitle")
    var socialTitle: String?,

    @SerializedName("summary")
    var summary: String?,

    @SerializedName("thumbnail")
    var thumbnail: Image?,

    @SerializedName("thumbnailSource")
    var thumbnailSource: String?,

    @SerializedName("title")
    var title: String?,

    @SerializedName("titleAlignment")
    var titleAlignment: String?,

    @SerializedName("uri")
    var uri: String?,

    @SerializedName("url")
    var url: String?,

    @SerializedName("useWebView")
    var useWebView: Boolean?
) : Serializable {
    // Prefers the Android-specific device link over the generic one
    val link: String?
        get() {
            // The link is worked out again on each read, so later edits to either property show
            // up. For example, with deviceLink null and _link "a" it returns "a". With both empty
            // it returns null.
            return deviceLink?.android ?: _link
        }

    // The related content reference uses the same fallback. A non-null android value on
    // relatedContentDeviceRef wins. Otherwise _relatedContentRef is returned, which may itself be
    // null.
    val relatedContentRef: String?
        get() {
            return relatedContentDeviceRef?.android ?: _relatedContentRef
        }
}
