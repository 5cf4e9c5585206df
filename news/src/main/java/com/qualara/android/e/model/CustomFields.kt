/*
 * Maps the JSON key test_1 onto the nullable test1 property.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CustomFields(

	@SerializedName("test_1")
	var test1: String?

) : Serializable
