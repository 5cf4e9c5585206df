/*
 * Gson fills the status code, FrontdoorItem list and message from matching JSON keys; any absent
 * key leaves that field null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VideoHero(
    @SerializedName("httpStatus")
    var httpStatus: Int?,
    @SerializedName("items")
    var items: List<FrontdoorItem>?,
    @SerializedName("message")
    var message: String?
): Serializable
