package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * This shows the questions.
 */
data class QuestionsItem(

    @SerializedName("questionId") var questionId: Int?,
    @SerializedName("choices") var choices: List<ChoicesItem?>?,
    @SerializedName("questionText") var questionText: String?
):Serializable
