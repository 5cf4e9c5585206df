/*
 * Gson-mapped, Serializable holder of two nullable flags and a nested taboola object.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * There are no defaults, so callers must pass all three values.
 */
data class VideoDetail(
        @SerializedName("hasBanner")
        var hasBanner: Boolean?,
        @SerializedName("roadblockEnabled")
        var roadblockEnabled: Boolean?,
        @SerializedName("taboola")
        var taboola: Taboola?): Serializable
