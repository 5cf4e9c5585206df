/*
 * One day of a schedule: date and dayOfWeek strings plus a nullable list of EShowsEpisode entries.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EShowsDay(
    @SerializedName("date")
    var date: String?,

    @SerializedName("dayOfWeek")
    var dayOfWeek: String?,

    @SerializedName("episodes")
    var episodes : List<EShowsEpisode>?
) : Serializable
