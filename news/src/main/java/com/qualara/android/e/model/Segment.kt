/*
 * Holds one content segment deserialized by Gson, with each property mapped from the JSON key in
 * its @SerializedName. Every property is nullable, so a segment carries only the payloads present,
 * such as ad, gallery, text or poll. Two computed properties resolve links by preferring the
 * Android entry of a DeviceLink over a plain string.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Segment(
    @SerializedName("ad") var ad: Ad?,
    @SerializedName("contentUrl") var contentUrl: String?,
    @SerializedName("gallery") var gallery: Gallery?,
    @SerializedName("header") var header: String?,
    @SerializedName("@id") var id: Int?,
    @SerializedName("link") var _link: String?,
    @SerializedName("deviceLink") var deviceLink: DeviceLink?,
    @SerializedName("image") var image: Image?,
    @SerializedName("pageType") var pageType: String?,
    @SerializedName("paginationUri") var _paginationUri: String?,
    @SerializedName("paginationDeviceUri") var paginationDeviceUri: DeviceLink?,
    @SerializedName("position") var position: String?,
    @SerializedName("text") var text: String?,
    @SerializedName("textBlockType") var textBlockType: String?,
    @SerializedName("html") var html: String?,
    @SerializedName("thumbnail") var thumbnail: NewsDetailsThumbnail?,
    @SerializedName("video") var video: FrontdoorItem?,
    @SerializedName("productOfferContent") var productOfferContent: ProductOfferContent?,
    @SerializedName("socialContent") var socialContent: SocialContent?,
    @SerializedName("poll") var poll: Poll?
) : Serializable {

    /**
     * Falls back to the raw "link" string only when deviceLink?.android yields null. For example,
     * an android value "x" with _link "y" gives "x".
     */
    val link: String? get() {
        return deviceLink?.android ?: _link
    }

    /**
     * Resolved the same way as link: paginationDeviceUri's Android entry first, then the raw
     * "paginationUri" string.
     */
    val paginationUri: String? get() {
        return paginationDeviceUri?.android ?: _paginationUri
    }
}
