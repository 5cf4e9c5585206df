/*
 * Wraps the landing payload's one optional Taboola section for Gson.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NewsLanding(
    @SerializedName("taboola")
    var taboola: Taboola?
) : Serializable
