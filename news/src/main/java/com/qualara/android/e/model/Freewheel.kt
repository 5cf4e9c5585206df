/*
 * Holds three JSON string fields read through Gson; each is nullable, so a missing key leaves
 * null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Freewheel(
        @SerializedName("networkid") var networkid : String?,
        @SerializedName("server") var server : String?,
        @SerializedName("profile") var profile : String?) : Serializable
