/*
 * Holds a search response's metadata and result list; Gson may leave either null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SearchModel(
    @SerializedName("metadata") var metadata: MetaData?,
    @SerializedName("items") var items: List<SearchItem>?
): Serializable
