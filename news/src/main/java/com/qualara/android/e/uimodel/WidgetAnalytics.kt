/*
 * Holds analytics fields for a widget, each an optional string that Gson maps to the JSON key of
 * the same name, and implements java.io.Serializable.
 */
package com.qualara.android.e.uimodel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WidgetAnalytics(

    @SerializedName("location")
    var location: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("targetName")
    var targetName: String? = null,

    @SerializedName("elementClicked")
    var elementClicked: String? = null,

    @SerializedName("callToAction")
    var callToAction: String? = null,

    @SerializedName("type")
    var type: String? = null

    ): Serializable
