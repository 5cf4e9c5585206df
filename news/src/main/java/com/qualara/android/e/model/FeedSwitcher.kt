/*
 * Gson maps this response envelope holding a domain, HTTP status, message, an untyped error and
 * nested Feeds; every property stays null when its key is absent.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FeedSwitcher (
    @SerializedName("domain")
    var domain: String? = null,
    @SerializedName("error")
    var error: Any? = null,
    @SerializedName("feeds")
    var feeds: Feeds? = null,
    @SerializedName("httpStatus")
    var httpStatus: Int? = null,
    @SerializedName("message")
    var message: String? = null
) : Serializable
