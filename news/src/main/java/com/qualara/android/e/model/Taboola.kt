/*
 * Holds mode, page type and placement strings read from JSON by Gson, each null when its key is
 * absent.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Taboola(@SerializedName("mode") var mode: String?,
                   @SerializedName("pageType") var pageType: String?,
                   @SerializedName("placement") var placement: String?) : Serializable {
}
