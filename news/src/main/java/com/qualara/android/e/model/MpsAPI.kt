/*
 * Groups the dart, page and pagedata objects parsed from JSON; each defaults to null, so a missing
 * key leaves it null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MpsAPI(
  @SerializedName("dart")
    var dart: Dart? = null,
  @SerializedName("page")
    var page: Page? = null,
  @SerializedName("pagedata")
    var pagedata: Pagedata? = null
) : Serializable
