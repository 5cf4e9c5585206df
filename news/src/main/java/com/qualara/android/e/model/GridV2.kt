/*
 * Holds two front-door widget items parsed by Gson directly into WidgetItemUI objects, each null
 * if missing.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import com.qualara.android.e.uimodel.WidgetItemUI

import java.io.Serializable

data class GridV2(
    @SerializedName("frontdoorItem1")
    var frontdoorItem1: WidgetItemUI?,
    @SerializedName("frontdoorItem2")
    var frontdoorItem2: WidgetItemUI?
) : Serializable
