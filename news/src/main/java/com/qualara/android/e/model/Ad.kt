/*
 * Gson model of a single ad entry with nullable, key-mapped fields.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Ad (
        @SerializedName("adType") var adType : String?,
        @SerializedName("sizes") var sizes : String?,
        @SerializedName("slot") var slot : String?,
        @SerializedName("taboolaEnabled") var taboolaEnabled : Boolean?
): Serializable
