package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * This is used for the Shows Screen.
 */
data class Schedule(

    @SerializedName("weekOf") var weekOf: String?,
    @SerializedName("currentDate") var currentDate: String?,
    @SerializedName("day") var days: List<EShowsDay>?
):Serializable
