package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * List Menu Model
 */
data class ListMenu(
    @SerializedName("sections") var sections: List<ListMenuSections>?
) : Serializable
