/*
 * Serializable Gson model of an article's inline block, wrapping one nested config.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ArticleInline(
    @SerializedName("taboola")
    var taboola: Taboola?
) : Serializable
