/*
 * Gson-mapped, Serializable poll: expiry, captcha and show-result flags, an id, a title, a
 * redirect URL and a list of questions.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both the questions list and each entry in it may be null, so callers must check every item.
 */
data class Poll(

        @field:SerializedName("expired")
        var expired: Boolean?,

        @field:SerializedName("captchaEnabled")
        var captchaEnabled: Boolean?,

        @field:SerializedName("pollId")
        var pollId: Int?,

        @field:SerializedName("questions")
        var questions: List<QuestionsItem?>?,

        @field:SerializedName("title")
        var title: String?,

        @field:SerializedName("showResult")
        var showResult: Boolean?,

        @field:SerializedName("redirectUrl")
        var redirectUrl: String?
) : Serializable
