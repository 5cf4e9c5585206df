package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * LazyLoad Model
 */
data class Lazyload(
    @SerializedName("adType") var adType: String?,
    @SerializedName("sizes") var sizes: String?,
    @SerializedName("slot") var slot: String?
) : Serializable
