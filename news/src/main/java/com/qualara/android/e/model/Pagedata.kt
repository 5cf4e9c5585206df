/*
 * Holds page-level fields read from JSON with Gson, each property bound to its JSON key by
 * @SerializedName so Kotlin names such as dartCags can differ from keys like dart_cags.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable with a null default, so keys absent from the JSON stay null, and
 * Kotlin also generates a no-argument constructor. Gson turns cagsattached elements into generic
 * values, with numbers as Double. Java serialization of an instance fails if a non-null nested
 * value is not itself Serializable.
 */
data class Pagedata(
    @SerializedName("authuser")
    var authuser: Int? = null,
    @SerializedName("cags")
    var cags: Cags? = null,
    @SerializedName("cagsattached")
    var cagsattached: List<Any>? = null,
    @SerializedName("cat")
    var cat: String? = null,
    @SerializedName("cats")
    var cats: List<String>? = null,
    @SerializedName("cid")
    var cid: String? = null,
    @SerializedName("dart_cags")
    var dartCags: DartCags? = null,
    @SerializedName("dart_lazy_load")
    var dartLazyLoad: Int? = null,
    @SerializedName("dart_logo_text")
    var dartLogoText: String? = null,
    @SerializedName("dart_mode")
    var dartMode: String? = null,
    @SerializedName("dart_sra")
    var dartSra: Int? = null,
    @SerializedName("disable_initial_load")
    var disableInitialLoad: Int? = null,
    @SerializedName("freewheel_section")
    var freewheelSection: String? = null,
    @SerializedName("hierarchy")
    var hierarchy: String? = null,
    @SerializedName("instance")
    var instance: String? = null,
    @SerializedName("loadmode")
    var loadmode: Boolean? = null,
    @SerializedName("modified")
    var modified: String? = null,
    @SerializedName("mpsid")
    var mpsid: String? = null,
    @SerializedName("mpsurl")
    var mpsurl: String? = null,
    @SerializedName("path")
    var path: String? = null,
    @SerializedName("pkg_exclude_cq")
    var pkgExcludeCq: Int? = null,
    @SerializedName("ref")
    var ref: String? = null,
    @SerializedName("responsive")
    var responsive: Responsive? = null,
    @SerializedName("turtle")
    var turtle: Int? = null
): Serializable
