/*
 * Gson model whose adunits and params default to null when constructed directly.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Dart(

	@SerializedName("adunits")
	var adunits: List<Any>? = null,

	@SerializedName("params")
	var params: Params? = null
) : Serializable
