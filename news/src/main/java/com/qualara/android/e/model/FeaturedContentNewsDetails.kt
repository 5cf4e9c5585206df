/*
 * Wraps one nullable Article read from the JSON key article.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeaturedContentNewsDetails(
    @SerializedName("article")
    var article: Article?
): Serializable
