/*
 * Gson-mapped, Serializable metadata for a portrait thumbnail image: its source and resize URLs,
 * its pixel size, and caption, title and alt text.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills fields typed Any? with whatever the JSON holds, such as a String, a Double, a map or
 * a list, so callers must check the type first.
 */
data class PortraitThumbnail(

		@field:SerializedName("altDescription")
		var altDescription: Any?,

		@field:SerializedName("altText")
		var altText: String?,

		@field:SerializedName("caption")
		var caption: String?,

		@field:SerializedName("credits")
		var credits: Any?,

		@field:SerializedName("height")
		var height: Int?,

		@field:SerializedName("id")
		var id: Any?,

		@field:SerializedName("omnitureTitle")
		var omnitureTitle: Any?,

		@field:SerializedName("resizeUrl")
		var resizeUrl: String?,

		@field:SerializedName("src")
		var src: String?,

		@field:SerializedName("title")
		var title: String?,

		@field:SerializedName("width")
		var width: Int?
): Serializable
