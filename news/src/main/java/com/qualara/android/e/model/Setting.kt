/*
 * Groups a nullable list of sections under one header, read from the JSON keys "header" and
 * "sections".
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Setting(
    @SerializedName("header") var header: String?,
    @SerializedName("sections") var sections: List<Section>?
) : Serializable
