/*
 * Serializable Gson model carrying a nullable accentColor string from JSON.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ConfigOverride(

	@SerializedName("accentColor")
	var accentColor: String?

) : Serializable
