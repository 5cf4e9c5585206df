/*
 * Holds nullable string values that Gson reads from JSON, binding each property to the key named
 * in its @SerializedName annotation. The class is Serializable, so an instance can be written
 * through Java serialization.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property defaults to null, so a key absent from the JSON stays null. akw is typed Any?, so
 * Gson keeps whatever JSON type arrives: a number becomes a Double, and an array becomes a list.
 */
data class Targeting(
        @SerializedName("cont")
        var cont: String? = null,
        @SerializedName("slot")
        var slot: String? = null,
        @SerializedName("dfpnetwork")
        var dfpnetwork: String? = null,
        @SerializedName("locale")
        var locale: String? = null,
        @SerializedName("nohb")
        var nohb: String? = null,
        @SerializedName("pageid")
        var pageid: String? = null,
        @SerializedName("platform")
        var platform: String? = null,
        @SerializedName("pos")
        var pos: String? = null,
        @SerializedName("sect")
        var sect: String? = null,
        @SerializedName("sub")
        var sub: String? = null,
        @SerializedName("mainakw")
        var mainakw: String? = null,
        @SerializedName("sz")
        var sz: String? = null,
        @SerializedName("tile")
        var tile: String? = null,
        @SerializedName("zoneid")
        var zoneid: String? = null,
        @SerializedName("akw")
        var akw: Any? = null,
        @SerializedName("oop_pos")
        var oop_pos: String? = null): Serializable
