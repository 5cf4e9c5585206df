/*
 * Holds Gson-mapped, `Serializable` ad settings for a category grid: type, size, slot, start and
 * frequency, all nullable.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoryGridMobile(
    @SerializedName("adType") var adType: String?,
    @SerializedName("frequency") var frequency: Int?,
    @SerializedName("size") var size: String?,
    @SerializedName("slot") var slot: String?,
    @SerializedName("start") var start: Int?
) : Serializable
