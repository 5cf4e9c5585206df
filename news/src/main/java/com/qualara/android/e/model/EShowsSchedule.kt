/*
 * Groups a nullable Schedule with the httpStatus and message fields read from the same JSON
 * object.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EShowsSchedule(
    @SerializedName("schedule")
    var schedule: Schedule?,

    @SerializedName("httpStatus")
    var httpStatus : Int?,

    @SerializedName("message")
    var message : String?
) : Serializable
