package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The Android part of the global config: whether the feeds come in their second version.
 */
data class Android(
    @SerializedName("feedV2")
    var feedV2: Boolean? = null
) : Serializable
