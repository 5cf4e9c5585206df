/*
 * Describes a category by display name, key and uri, all read from JSON and all nullable.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NewsDetailsCategory(
  @SerializedName("displayName")
  var displayName: String?,
  @SerializedName("key")
  var key: String?,
  @SerializedName("uri")
  var uri: String?
) : Serializable
