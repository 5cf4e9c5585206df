/*
 * Holds an ad unit's sponsor labels, each paired with a show flag.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Code that builds one must pass all six fields, since none has a default; the flags are Boolean?,
 * so null must be handled apart from false.
 */
data class AdUnit(
    @SerializedName("adKeyword")
    var adKeyword: String?,
    @SerializedName("advertiser")
    var advertiser: String?,
    @SerializedName("customByline")
    var customByline: String?,
    @SerializedName("showAdKeyword")
    var showAdKeyword: Boolean?,
    @SerializedName("showAdvertiser")
    var showAdvertiser: Boolean?,
    @SerializedName("showCustomByline")
    var showCustomByline: Boolean?
): Serializable
