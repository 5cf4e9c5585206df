/*
 * Gson fills this Serializable holder from the JSON keys query, total, correction and suggest; any
 * of them may be null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MetaData(
  @SerializedName("query")
  var query: String?,
  @SerializedName("total")
  var total: Int?,
  @SerializedName("correction")
  var correction: String?,
  @SerializedName("suggest")
  var suggest: String?
) : Serializable
