package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The reference field is prefixed with an underscore so that getDataRef's fallback is the only
 * accessor used.
 */
data class ContentFeed(

	@SerializedName("enabled")
	var enabled: Boolean?,

	@SerializedName("header")
	var header: String?,

	@SerializedName("dataRef")
	var _dataRef: String?,

	@SerializedName("deviceDataRef")
	var deviceDataRef: DeviceLink?
) : Serializable {
	// Prefers the Android-specific reference, falling back to the generic one
	val dataRef: String? get() {
		// With no Android device link, the plain "dataRef" value is used, and null if both are
		// missing.
		return deviceDataRef?.android?:_dataRef
	}
}
