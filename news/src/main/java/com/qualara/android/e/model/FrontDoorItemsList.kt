/*
 * Wraps the JSON items array in a nullable list of FrontdoorItem entries.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FrontDoorItemsList (
        @SerializedName("items") var items: List<FrontdoorItem>?): Serializable
