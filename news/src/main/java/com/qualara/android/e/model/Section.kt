/*
 * Holds one section read by Gson from JSON; all fields are nullable.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Section(
    @SerializedName("defaultValue") var defaultValue: Boolean?,
    @SerializedName("link") var _link: String?,
    @SerializedName("ref") var ref: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("type") var type: String?,
    @SerializedName("deviceLink") var deviceLink: DeviceLink?
): Serializable{
    /**
     * Uses deviceLink.android when set; otherwise returns the raw JSON link, which may be null.
     */
    val link: String? get() {
        return deviceLink?.android ?: _link
    }
}
