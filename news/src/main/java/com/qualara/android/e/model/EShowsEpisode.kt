/*
 * One schedule entry from JSON: startTime and rating stay strings and durationMinutes is an Int,
 * with every field nullable.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EShowsEpisode(
    @SerializedName("startTime")
    var startTime: String?,

    @SerializedName("programTitle")
    var programTitle: String?,

    @SerializedName("episodeTitle")
    var episodeTitle: String?,

    @SerializedName("durationMinutes")
    var durationMinutes: Int?,

    @SerializedName("rating")
    var rating: String?
) : Serializable
