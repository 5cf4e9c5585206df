/*
 * Models a reply carrying subscription lists plus an ok flag and error details; every field
 * defaults to null when its key is absent.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AirshipSubscription(
	@SerializedName("subscription_lists")
	val subscriptionLists: List<SubscriptionListsItem>? = null,
	@SerializedName("ok")
	val ok: Boolean? = null,
	@SerializedName("error")
	val error: String? = null,
	@SerializedName("error_code")
	val errorCode: Long? = null
): Serializable
