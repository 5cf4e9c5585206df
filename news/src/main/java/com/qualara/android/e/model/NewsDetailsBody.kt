/*
 * Pairs featured content with widgets typed Any, so Gson leaves each widget as generic maps, lists
 * or primitives.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NewsDetailsBody(
  @SerializedName("featuredContent")
  var featuredContent: FeaturedContentNewsDetails?,
  @SerializedName("widgets")
  var widgets: List<Any>?
) : Serializable
