/*
 * Reads two nullable flags and a nested Taboola object from JSON; a missing key leaves null, not
 * false.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FrontDoorLanding(
    @SerializedName("hasBanner") var hasBanner: Boolean?,
    @SerializedName("roadblockEnabled") var roadblockEnabled: Boolean?,
    @SerializedName("taboola") var taboola: Taboola?
) : Serializable
