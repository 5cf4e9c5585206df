/*
 * Wraps the JSON "settings" array as a nullable list of Setting groups.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Settings(
    @SerializedName("settings") var settings: List<Setting>?
) : Serializable
