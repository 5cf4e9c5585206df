/*
 * Holds one search result that Gson fills from the JSON keys named in each SerializedName; every
 * field may be null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SearchItem(
    @SerializedName("_id") var id: Int?,
    @SerializedName("title") var title: String?,
    @SerializedName("link") var _link: String?,
    @SerializedName("deviceLink") var deviceLink: DeviceLink?,
    @SerializedName("uri") var uri: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("pubdate") var pubdate: String?,
    @SerializedName("pubdateunix") var pubdateunix: Long?,
    @SerializedName("image") var image: String?,
    @SerializedName("type") var type: String?
): Serializable {
    /**
     * Falls back to the raw JSON link when deviceLink or its android value is null.
     */
    val link: String? get() {
        return deviceLink?.android ?: _link
    }
}
