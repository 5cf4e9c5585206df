/*
 * Gson-mapped, Serializable holder for a nullable taboola JSON object.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoryLanding(

	@SerializedName("taboola")
	var taboola: Taboola?

) : Serializable
