package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A My News topic: its key goes into the feed URL, and isSelected mirrors the choice kept in Prefs.
 */
data class Category(
    @SerializedName("key")
    var key: String? = null,
    @SerializedName("name")
    var name: String? = null,
    var isSelected: Boolean? = false
) : Serializable
