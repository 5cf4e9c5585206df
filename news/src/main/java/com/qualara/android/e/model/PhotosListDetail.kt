package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Collection of detailed information about a PhotoList item
 */
data class PhotosListDetail(

		@field:SerializedName("httpStatus")
		var httpStatus: Int?,

		@field:SerializedName("items")
		var items: List<FrontdoorItem>?,

		@field:SerializedName("galleryitems")
		var galleryItems: List<FrontdoorItem>?,

		@field:SerializedName("message")
		var message: String?
): Serializable
