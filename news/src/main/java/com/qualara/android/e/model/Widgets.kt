/*
 * Gson model that reads the CATEGORY_GRID_MOBILE JSON object into a Serializable holder.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Widgets(
    @SerializedName("CATEGORY_GRID_MOBILE") var categoryGridMobile: CategoryGridMobile?
) : Serializable
