/*
 * Holds two nullable flags for the shows landing page, read from the JSON keys "hasBanner" and
 * "roadblockEnabled".
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ShowsLanding(
    @SerializedName("hasBanner") var hasBanner: Boolean?,
    @SerializedName("roadblockEnabled") var roadblockEnabled: Boolean?
) : Serializable
