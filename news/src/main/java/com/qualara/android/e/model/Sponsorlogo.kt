/*
 * Holds the sizes and slot strings Gson reads from JSON; either may be null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Sponsorlogo(@SerializedName("sizes") var sizes: String?,
                       @SerializedName("slot") var slot: String?) : Serializable {
}
