/*
 * Gson model for the root of the ad configuration, with each property bound to the JSON key in its
 * @SerializedName. Every property is nullable, so a key missing from the JSON is left as null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of this class succeeds only if every non-null nested value is itself
 * Serializable.
 */
data class ADs (
        @SerializedName("atlaunch"    ) var atlaunch    : Atlaunch?,
        @SerializedName("banner"      ) var banner      : Banner?,
        @SerializedName("lazyload"    ) var lazyload    : Lazyload?,
        @SerializedName("livestream"  ) var livestream  : Livestream?,
        @SerializedName("pages"       ) var pages       : Pages?,
        @SerializedName("roadblock"   ) var roadblock   : Roadblock?,
        @SerializedName("sponsorlogo" ) var sponsorlogo : Sponsorlogo?,
        @SerializedName("videos"      ) var videos      : Videos?,
        @SerializedName("widget"      ) var widget      : AdWidget?,
        @SerializedName("widgets"     ) var widgets     : Widgets?
): Serializable
