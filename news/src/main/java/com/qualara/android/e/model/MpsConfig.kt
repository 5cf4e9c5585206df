/*
 * Holds settings that Gson reads from JSON, including content id, path, category fields and flags.
 * The keyword can arrive under either adKeyword or adkeyword, and Gson matches keys by exact case,
 * so each spelling gets its own field. The adKeyword getter then merges the two into one value.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MpsConfig(
  @SerializedName("adKeyword")
  var _adKeyword: String?,
  @SerializedName("adkeyword")
  var _adkeyword: String?,
  @SerializedName("cagLocale")
  var cagLocale: String?,
  @SerializedName("cagPrimary")
  var cagPrimary: String?,
  @SerializedName("catTopics")
  var catTopics: String?,
  @SerializedName("categoryType")
  var categoryType: String?,
  @SerializedName("contentId")
  var contentId: Int?,
  @SerializedName("isContent")
  var isContent: Boolean?,
  @SerializedName("isLanding")
  var isLanding: Boolean?,
  @SerializedName("path")
  var path: String?,
  @SerializedName("topCategory")
  var topCategory: String?,
  @SerializedName("type")
  var type: String?,
  @SerializedName("updateCorrelator")
  var updateCorrelator: Boolean?
) : Serializable {
  
  /**
   * Prefers the camel-case value. If the JSON held only {"adkeyword":"x"}, the getter returns x,
   * and it returns null when neither key is present.
   */
  val adKeyword: String?
    get() = _adKeyword ?: _adkeyword // Returns adKeyword if it's not null, otherwise adkeyword

}
