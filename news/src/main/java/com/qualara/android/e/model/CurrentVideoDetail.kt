/*
 * Gson-mapped video metadata with every property nullable, so missing JSON keys stay null;
 * episodeNumber arrives as a String and airDate as a Long.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CurrentVideoDetail(

	@SerializedName("id")
	var id: String?,

	@SerializedName("durationSeconds")
	var durationSeconds: Int?,

	@SerializedName("title")
	var title: String?,

	@SerializedName("episodeName")
	var episodeName: String?,

	@SerializedName("episodeNumber")
	var episodeNumber: String?,

	@SerializedName("airDate")
	var airDate: Long?

) : Serializable
