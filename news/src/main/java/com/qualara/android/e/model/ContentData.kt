/*
 * Holds one block of feed content as a Gson-mapped, Serializable model, with each nullable,
 * mutable field bound to a JSON key by its @SerializedName. Gson fills the raw fields. The
 * computed dataRef and adKeyword properties then choose among those raw fields, so a change to any
 * raw field shows on the next read.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor;
 * absent keys then keep their defaults, and an absent isVertical stays false rather than null.
 * Fields typed Any? keep whatever Gson builds for untyped JSON, such as maps or lists. Java
 * serialization also needs each nested model type to be Serializable.
 */
data class ContentData(
    @SerializedName("accentColor")
    var accentColor: String? = null,

    @SerializedName("dataRef")
    var _dataRef: String? = null,

    @SerializedName("adUnit")
    var adUnit: AdUnit? = null,

    @SerializedName("autoPlay")
    var autoPlay: Boolean? = null,

    @SerializedName("categories")
    var categories: List<Category>? = null,
    @SerializedName("category")
    var category: Category? = null,

    @SerializedName("categoryGridItems")
    var categoryGridItems: List<CategoryGridItem>? = null,

    @SerializedName("featuredItem")
    var featuredItem: FrontdoorItem? = null,
    @SerializedName("firstItemSize")
    var firstItemSize: String? = null,

    @SerializedName("headerImage")
    var headerImage: Any? = null,
    @SerializedName("headerImageSlice")
    var headerImageSlice: Any? = null,
    @SerializedName("headerPartOne")
    var headerPartOne: String? = null,
    @SerializedName("header")
    var header: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("subhead")
    var subhead: String? = null,
    @SerializedName("headerPartTwo")
    var headerPartTwo: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("infeedAdKeyword")
    var infeedAdKeyword: String? = null,

    @SerializedName("items")
    var items: List<FrontdoorItem>? = null,

    @SerializedName("listMenu")
    var listMenu: ListMenu? = null,

    @SerializedName("livestream")
    var livestream: LivestreamV2? = null,

    @SerializedName("clickToPlayGraphic")
    var clickToPlayGraphic: Thumbnail? = null,
    @SerializedName("moreButtonLink")
    var moreButtonLink: Any? = null,

    @SerializedName("m3U8StreamUrl")
    var m3U8StreamUrl: String? = null,
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("schedule")
    var schedule: EShowsSchedule? = null,


    @SerializedName("isLiveV2")
    var isLiveV2: Boolean? = null,

    @SerializedName("relatedHeaderText")
    var relatedHeaderText: String? = null,
    @SerializedName("deviceDataRef")
    var deviceDataRef: DeviceLink? = null,
    @SerializedName("branding")
    var branding: Branding? = null,

    @SerializedName("adKeyword")
    var _adKeyword: String? = null,
    @SerializedName("adkeyword")
    var _adkeyword: String? = null,


    @SerializedName("isVertical")
    var isVertical: Boolean = false,

    @SerializedName("paginationUri")
    var paginationUri: String? = null
) : Serializable {
    // The Android device link wins over the plain data ref when present.
    val dataRef: String? get() {
        // Both checks matter: a device link whose android value is null still falls back, so
        // deviceDataRef with android null and _dataRef "x" yields "x", not null.
        return if (deviceDataRef != null && deviceDataRef?.android != null)
            // With no backing field, the getter recomputes on every read and is not itself
            // serialized.
            deviceDataRef?.android
        else
            _dataRef
    }

    // The feed spells this key in two ways; the camel-case one wins.
    val adKeyword: String?
        get() = _adKeyword ?: _adkeyword

}
