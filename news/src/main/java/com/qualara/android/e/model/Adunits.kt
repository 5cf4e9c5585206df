/*
 * Holds the ad unit settings read from JSON with Gson, one nullable AdDetail slot for each key
 * named in @SerializedName. Every property defaults to null, so a key that is missing from the
 * payload, or set to null there, leaves its slot null, and callers must null-check each unit
 * before use. The properties are mutable vars, so a parsed instance can be edited in place.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which lets Gson build the object and keep those null defaults. Implementing
 * Serializable lets an instance be stored or passed through Java serialization.
 */
data class Adunits(
    @SerializedName("agcover")
    var agcover: AdDetail? = null,
    @SerializedName("aginterstitial")
    var aginterstitial: AdDetail? = null,
    @SerializedName("contentgrid1")
    var contentgrid1: AdDetail? = null,
    @SerializedName("galleryad")
    var galleryad: AdDetail? = null,
    @SerializedName("appbanner")
    var appbanner: AdDetail? = null,
    @SerializedName("appint")
    var appint: AdDetail? = null,
    @SerializedName("appbox")
    var appbox: AdDetail? = null,
    @SerializedName("appcatbox")
    var appcatbox: AdDetail? = null,
    @SerializedName("appwidget")
    var appwidget: AdDetail? = null,
    @SerializedName("appgalleryint")
    var appgalleryint: AdDetail? = null,
    @SerializedName("galleryrepeat")
    var galleryrepeat: AdDetail? = null,
    @SerializedName("kargo")
    var kargo: AdDetail? = null,
    @SerializedName("logo")
    var logo: AdDetail? = null,
    @SerializedName("logo1")
    var logo1: AdDetail? = null,
    @SerializedName("logo2")
    var logo2: AdDetail? = null,
    @SerializedName("logo5")
    var logo5: AdDetail? = null,
    @SerializedName("logorepeat")
    var logorepeat: AdDetail? = null,
    @SerializedName("mboxad")
    var mboxad: AdDetail? = null,
    @SerializedName("mgalleryrepeat")
    var mgalleryrepeat: AdDetail? = null,
    @SerializedName("mlaunch")
    var mlaunch: AdDetail? = null,
    @SerializedName("multiadfour")
    var multiadfour: AdDetail? = null,
    @SerializedName("multiadone")
    var multiadone: AdDetail? = null,
    @SerializedName("multiwidget")
    var multiwidget: AdDetail? = null,
    @SerializedName("pagesharethrough")
    var pagesharethrough: AdDetail? = null,
    @SerializedName("stcategorygrid1")
    var stcategorygrid1: AdDetail? = null,
    @SerializedName("topbanner")
    var topbanner: AdDetail? = null,
    @SerializedName("topbox")
    var topbox: AdDetail? = null,
    @SerializedName("widgetsharethrough")
    var widgetsharethrough: AdDetail? = null
) : Serializable
