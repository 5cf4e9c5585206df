/*
 * Gson fills adType and frequency from JSON keys of the same names; absent keys leave nulls.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Videos(
    @SerializedName("adType")
    var adType: String?,
    @SerializedName("frequency")
    var frequency: Int?
): Serializable
