/*
 * Serializable Gson model of an author, read from the JSON key name.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Author(
    @SerializedName("name")
    var name: String? = null
) : Serializable
