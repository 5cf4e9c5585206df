/*
 * Gson reads two nullable flags from JSON; a missing key yields null rather than false.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VideosLanding(
    @SerializedName("hasBanner")
    var hasBanner: Boolean?,
    @SerializedName("roadblockEnabled")
    var roadblockEnabled: Boolean?
): Serializable
