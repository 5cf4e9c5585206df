/*
 * Holds ad-serving settings read from JSON with Gson, where each @SerializedName maps a snake_case
 * key to a camelCase property. Every property is a nullable var that defaults to null, so a key
 * missing from the JSON stays null and readers must null-check each field.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of an instance works only if the nested Adunits, AllAdunits and
 * ResponsiveSets objects and every element of disabledAdunits are also Serializable; otherwise
 * writing it throws NotSerializableException. Values such as adBlockEnable and lazyLoad stay raw
 * Int values, exactly as they arrive in the JSON.
 */
data class Params(
    @SerializedName("ad_block_enable")
    var adBlockEnable: Int? = null,
    @SerializedName("adunits")
    var adunits: Adunits? = null,
    @SerializedName("all_adunits")
    var allAdunits: AllAdunits? = null,
    @SerializedName("dart_mode")
    var dartMode: String? = null,
    @SerializedName("disable_initial_load")
    var disableInitialLoad: Int? = null,
    @SerializedName("disabled_adunits")
    var disabledAdunits: List<Any>? = null,
    @SerializedName("freewheel_section")
    var freewheelSection: String? = null,
    @SerializedName("gpt_adid")
    var gptAdid: String? = null,
    @SerializedName("gpt_adid_test")
    var gptAdidTest: String? = null,
    @SerializedName("gpt_init_js")
    var gptInitJs: String? = null,
    @SerializedName("gpt_js_uri")
    var gptJsUri: String? = null,
    @SerializedName("gpt_lib_js")
    var gptLibJs: String? = null,
    @SerializedName("lav_enable")
    var lavEnable: Int? = null,
    @SerializedName("lazy_load")
    var lazyLoad: Int? = null,
    @SerializedName("lazy_load_slots")
    var lazyLoadSlots: List<String>? = null,
    @SerializedName("out_of_page_slot")
    var outOfPageSlot: String? = null,
    @SerializedName("out_of_page_var")
    var outOfPageVar: String? = null,
    @SerializedName("pixelman")
    var pixelman: Int? = null,
    @SerializedName("responsive_sets")
    var responsiveSets: ResponsiveSets? = null,
    @SerializedName("simple_url_correlator_value")
    var simpleUrlCorrelatorValue: Int? = null,
    @SerializedName("single_request_mode")
    var singleRequestMode: Int? = null,
    @SerializedName("use_out_of_page_slot")
    var useOutOfPageSlot: String? = null,
    @SerializedName("use_overlay")
    var useOverlay: Int? = null
):Serializable
