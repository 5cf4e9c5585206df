package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Used for resizing images based on screen size.
 */
data class Responsive(

    @SerializedName("full") var full: List<Int>? = null,
    @SerializedName("tablet") var tablet: List<Int>? = null,
    @SerializedName("0") var x0: List<Int>? = null
):Serializable{
}
