/*
 * Gson-mapped, Serializable response for the photos home: an HTTP status, a message and a list of
 * category grid items, each of which may be null.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhotosHome(

		@field:SerializedName("httpStatus")
		var httpStatus: Int?,

		@field:SerializedName("items")
		var items: List<CategoryGridItem>?,

		@field:SerializedName("message")
		var message: String?
): Serializable
