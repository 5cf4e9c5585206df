/*
 * Carries a nullable ad type and frequency, mapped by Gson from JSON keys.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Livestream(
        @SerializedName("adType") var adType: String?,
        @SerializedName("frequency") var frequency: Int?
) : Serializable
