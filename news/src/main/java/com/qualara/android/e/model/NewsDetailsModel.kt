/*
 * Gson maps a news details response into these four fields; each is nullable and stays null when
 * its JSON key is absent.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NewsDetailsModel(
    @SerializedName("body")
    var body: NewsDetailsBody?,
    @SerializedName("head")
    var head: Head?,
    @SerializedName("httpStatus")
    var httpStatus: Int?,
    @SerializedName("message")
    var message: String?
) : Serializable
