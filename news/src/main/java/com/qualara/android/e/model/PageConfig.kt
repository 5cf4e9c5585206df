/*
 * Wraps the JSON "siteMeta" object for Gson, and siteMeta stays null when that key is absent.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PageConfig(
        @SerializedName("siteMeta") var siteMeta: SiteMeta?
) : Serializable
