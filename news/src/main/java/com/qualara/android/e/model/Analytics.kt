/*
 * Holds an account key and parameter map as Any?, so readers must check which JSON type Gson
 * stored.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Analytics(
    @SerializedName("accountKey")
    var accountKey: Any?,
    @SerializedName("parameterMap")
    var parameterMap: Any?
): Serializable
