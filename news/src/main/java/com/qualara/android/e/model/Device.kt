/*
 * Wraps one nullable Android value read from the JSON key android.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Device(
    @SerializedName("android")
    var android: Android?
): Serializable
