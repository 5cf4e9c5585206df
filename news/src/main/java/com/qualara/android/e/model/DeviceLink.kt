/*
 * Carries two nullable strings from the JSON keys ios and android.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeviceLink(
    @SerializedName("ios")
    var ios: String?,
    @SerializedName("android")
    var android: String?
): Serializable
