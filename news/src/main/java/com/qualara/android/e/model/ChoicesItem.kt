/*
 * Gson-mapped choice entry with nullable fields; resultPercentage is Any?, so Gson keeps whatever
 * JSON type arrives.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ChoicesItem(

	@SerializedName("choiceId")
	var choiceId: Int?,

	@SerializedName("winner")
	var winner: Boolean?,

	@SerializedName("choiceText")
	var choiceText: String?,

	@SerializedName("resultPercentage")
	var resultPercentage: Any?

) : Serializable
