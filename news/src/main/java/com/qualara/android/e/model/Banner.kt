package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The banner ad slot and its sizes ("300x250,320x50").
 */
data class Banner(
    @SerializedName("slot") var slot: String?,
    @SerializedName("size") var size: String?
) : Serializable
