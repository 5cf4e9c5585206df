/*
 * Holds a widget name that Gson reads from one dotted JSON key, matched literally.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AdobeAnalytics(
    @SerializedName("analytics.widget.name")
    var analyticsWidgetName: String?
): Serializable
