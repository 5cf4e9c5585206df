/*
 * Maps the JSON keys assetid and sitesection onto nullable strings; absent keys stay null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FreewheelPreroll(
        @SerializedName("assetid") var assetid : String?,
        @SerializedName("sitesection") var sitesection : String?) : Serializable
