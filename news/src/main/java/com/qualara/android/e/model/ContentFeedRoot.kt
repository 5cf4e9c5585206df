/*
 * Top-level JSON wrapper whose contentFeed key Gson maps into ContentFeed.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ContentFeedRoot(

	@SerializedName("contentFeed")
	var contentFeed: ContentFeed?

) : Serializable
