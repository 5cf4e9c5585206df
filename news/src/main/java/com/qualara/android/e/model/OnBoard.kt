/*
 * Holds one onboarding screen: an image as an Int, a title, a description, submit and skip texts,
 * and a landing page.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import com.qualara.android.e.activity.LandingPage
import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor and a missing landingPage
 * keeps HOME, while an explicit JSON null overrides it.
 */
data class OnBoard(
    @SerializedName("image")
    var image: Int? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("submit")
    var submit: String? = null,

    @SerializedName("skip")
    var skip: String? = null,

    @SerializedName("landingPage")
    var landingPage: LandingPage? = LandingPage.HOME
): Serializable
