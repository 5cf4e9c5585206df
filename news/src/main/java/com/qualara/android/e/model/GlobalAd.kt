/*
 * Groups ad settings parsed from JSON by Gson; both preroll keys map to the same FreewheelPreroll
 * type.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Missing keys stay null.
 */
data class GlobalAd(
    @SerializedName("freewheel")
    var freewheel: Freewheel?,
    @SerializedName("freewheel_preroll")
    var freewheelPreroll: FreewheelPreroll?,
    @SerializedName("freewheel_livestream_preroll")
    var freewheelLivestreamPreroll: FreewheelPreroll?
) : Serializable
