/*
 * Holds a header and its FrontdoorItem links, read by Gson from JSON.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ListMenuSections(
    @SerializedName("header") var header: String?,
    @SerializedName("links") var links: List<FrontdoorItem>?
) : Serializable
