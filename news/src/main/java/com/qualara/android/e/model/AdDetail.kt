/*
 * Carries one ad unit's settings as Gson reads them, mapping snake_case JSON keys onto camelCase
 * properties.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field defaults to null, so absent keys stay unset. Because sizes and categoryExclusions
 * are Any?, readers must check what JSON shape Gson stored.
 */
data class AdDetail(
    @SerializedName("ad_unit_gpt_ad_id")
    var adUnitGptAdId: String? = null,
    @SerializedName("adunit_clean")
    var adunitClean: String? = null,
    @SerializedName("adunit_name")
    var adunitName: String? = null,
    @SerializedName("adunit_slotname")
    var adunitSlotname: String? = null,
    @SerializedName("category_exclusions")
    var categoryExclusions: Any? = null,
    @SerializedName("sizes")
    var sizes: Any? = null,
    @SerializedName("targeting")
    var targeting: Targeting? = null,
    @SerializedName("targeting_string")
    var targetingString: String? = null
): Serializable
