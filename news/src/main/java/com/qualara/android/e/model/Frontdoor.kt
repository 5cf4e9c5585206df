/*
 * Models a front-door JSON response with a body, head, HTTP status, message and item list, all
 * nullable.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The null default for contentFeedHeader applies only when Kotlin code omits that argument.
 */
data class Frontdoor(
        @SerializedName("body") var body: FrontdoorBody?,
        @SerializedName("head") var head: Head?,
        @SerializedName("httpStatus") var httpStatus: Int?,
        @SerializedName("message") var message: String?,
        @SerializedName("items") var items: List<FrontdoorItem>?,
        @SerializedName("contentFeedHeader") var contentFeedHeader: String? = null): Serializable
