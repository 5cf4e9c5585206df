/*
 * Holds a URL and an HTML string read by Gson from JSON, both null when absent.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SocialContent(@SerializedName("url") var url: String?,
                         @SerializedName("html") var html: String?) : Serializable {
}
