/*
 * Holds the list of onboarding screens that Gson parses. The list may be null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OnBoards(
    @SerializedName("onBoards")
    var onBoards: List<OnBoard>?
): Serializable
