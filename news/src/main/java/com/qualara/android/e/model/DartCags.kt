/*
 * Gson fills four string lists from the JSON keys dfpnetwork, locale, platform and zoneid.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to null, so any key missing from the JSON leaves its list null.
 */
data class DartCags(
    @SerializedName("dfpnetwork")
    var dfpnetwork: List<String>? = null,
    @SerializedName("locale")
    var locale: List<String>? = null,
    @SerializedName("platform")
    var platform: List<String>? = null,
    @SerializedName("zoneid")
    var zoneid: List<String>? = null
): Serializable
