/*
 * Holds one widget as parsed by Gson from the JSON keys named in its @SerializedName annotations,
 * and is Serializable so it can be passed whole. Two computed properties settle alternate keys:
 * the content link prefers the device link's android value over the plain link string, and the ad
 * keyword prefers the camel-case key over the lower-case one.
 */
package com.qualara.android.e.model

import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Widget(
    @SerializedName("configOverride")  var configOverride: ConfigOverride?,
    @SerializedName("contentData") var contentData: ContentData?,
    @SerializedName("id") var id: String?,
    @SerializedName("publishDate") var publishDate: Long?,
    @SerializedName("widgetName") var widgetName: String?,
    @SerializedName("widgetType") var widgetType: String?,
    @SerializedName("timestampsEnabled") var timestampsEnabled: Boolean? = null,
    @SerializedName("authorBylineEnabled") var authorBylineEnabled: Boolean? = null,
    @SerializedName("items") var items: List<FrontdoorItem>? = ArrayList(),
    @SerializedName("header") var header: String? = null,
    @SerializedName("embedHtml") var embedHtml: String? = null,
    @SerializedName("additionalContentLink") var _additionalContentLink: String? = null,
    @SerializedName("livestream") var livestream: LivestreamV2? = null,
    @Transient @SerializedName("videoWidgetCurrentPlayBackItem") var videoWidgetCurrentPlayBackItem: MutableLiveData<Int>? = MutableLiveData(-1),
    @SerializedName("additionalContentDeviceLink") var additionalContentDeviceLink: DeviceLink? = null,
    @SerializedName("branding") var branding: Branding? = null,
    @SerializedName("adKeyword") var _adKeyword: String? = null,
    @SerializedName("adkeyword") var _adkeyword: String? = null,
    @SerializedName("analytics") var analytics: AdobeAnalytics? = null,
    @SerializedName("paginationUri") var paginationUri: String? = null
) : Serializable {

    // True only for the exact string VERTICAL_CAROUSEL; a null widgetType gives false.
    fun isVertical() = widgetType == "VERTICAL_CAROUSEL"

    val additionalContentLink: String?
        get() = additionalContentDeviceLink?.run { android ?: null } ?: _additionalContentLink

    val adKeyword: String?
        get() = _adKeyword ?: _adkeyword
}
