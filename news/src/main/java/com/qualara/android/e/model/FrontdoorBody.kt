/*
 * Splits the front-door body into one featured content object and a nullable list of widgets.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FrontdoorBody(
        @SerializedName("featuredContent") var featuredContent: FeaturedContent?,
        @SerializedName("widgets") var widgets: List<Widget>?): Serializable
