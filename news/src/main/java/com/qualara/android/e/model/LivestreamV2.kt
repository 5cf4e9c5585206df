/*
 * Describes one live stream, with its ids, stream URL, title, description, autoplay flag,
 * click-to-play Thumbnail and MpsAPI settings, all read by Gson.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property defaults to null, so keys missing from the JSON stay null. Java serialization
 * succeeds only if any Thumbnail or MpsAPI that is set is also Serializable.
 */
data class LivestreamV2(

        @SerializedName("id") var id: String? = null,

        @SerializedName("fWAssetId") var fWAssetId: String? = null,

        @SerializedName("fWProfileId") var fWProfileId: String? = null,

        @SerializedName("fWSSID") var fWSSID: String? = null,

        @SerializedName("fWNetworkID") var fWNetworkID: String? = null,

        @SerializedName("autoplay") var autoplay: Boolean? = null,

        @SerializedName("clickToPlayGraphic") var clickToPlayGraphic: Thumbnail? = null,

        @SerializedName("m3U8StreamUrl") var m3U8StreamUrl: String? = null,

        @SerializedName("streamTitle") var streamTitle: String? = null,

        @SerializedName("streamDescription") var streamDescription: String? = null,

        @SerializedName("mpsAPI") var mpsAPI :MpsAPI? = null

) : Serializable
