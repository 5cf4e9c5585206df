/*
 * Carries two nullable flags, hasBanner and roadblockEnabled, which Gson reads from JSON keys of
 * the same names.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MoreLanding(
  @SerializedName("hasBanner") var hasBanner: Boolean?,
  @SerializedName("roadblockEnabled") var roadblockEnabled: Boolean?
) : Serializable
