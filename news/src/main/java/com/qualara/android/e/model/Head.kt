/*
 * Gson model of a page head bundling analytics, ad, page and feed config, each property nullable.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The config key yields a nested ContentFeedRoot, whose own fields Gson parses recursively.
 */
data class Head(
    @SerializedName("analytics")
    var analytics: Analytics?,
    @SerializedName("arfAd")
    var arfAd: ArfAd?,
    @SerializedName("configOverride")
    var configOverride: ConfigOverride?,
    @SerializedName("mpsConfig")
    var mpsConfig: MpsConfig?,
    @SerializedName("pageConfig")
    var pageConfig: PageConfig?,
    @SerializedName("pageType")
    var pageType: String?,
    @SerializedName("config")
    var config: ContentFeedRoot?
) : Serializable
