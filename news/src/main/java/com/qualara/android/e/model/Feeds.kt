/*
 * Maps a JSON object onto a set of optional FeedDetail entries, one property per JSON key, for
 * Gson to read and write. Every property defaults to null, so a key missing from the JSON leaves
 * its property null. Implementing Serializable lets an instance be passed through Java
 * serialization, which needs each non-null FeedDetail to be serializable too.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The SerializedName string, not the property name, sets the JSON key, so a property can be
 * renamed freely but a changed string stops that key from being read. The generated equals and
 * hashCode compare all 23 properties.
 */
data class Feeds(
    @SerializedName("ads")
    var ads: FeedDetail? = null,
    @SerializedName("allContent")
    var allContent: FeedDetail? = null,
    @SerializedName("articleContent")
    var articleContent: FeedDetail? = null,
    @SerializedName("articleDetail")
    var articleDetail: FeedDetail? = null,
    @SerializedName("categoryLanding")
    var categoryLanding: FeedDetail? = null,
    @SerializedName("galleryContent")
    var galleryContent: FeedDetail? = null,
    @SerializedName("galleryDetail")
    var galleryDetail: FeedDetail? = null,
    @SerializedName("global")
    var global: FeedDetail? = null,
    @SerializedName("home")
    var home: FeedDetail? = null,
    @SerializedName("keepUpLanding")
    var keepUpLanding: FeedDetail? = null,
    @SerializedName("moreLanding")
    var moreLanding: FeedDetail? = null,
    @SerializedName("myNewsCategoriesLanding")
    var myNewsCategoriesLanding: FeedDetail? = null,
    @SerializedName("myNewsLanding")
    var myNewsLanding: FeedDetail? = null,
    @SerializedName("newsLanding")
    var newsLanding: FeedDetail? = null,
    @SerializedName("pageUI")
    var pageUI: FeedDetail? = null,
    @SerializedName("photosLanding")
    var photosLanding: FeedDetail? = null,
    @SerializedName("scheduleLanding")
    var scheduleLanding: FeedDetail? = null,
    @SerializedName("settings")
    var settings: FeedDetail? = null,
    @SerializedName("showsLanding")
    var showsLanding: FeedDetail? = null,
    @SerializedName("trendingContent")
    var trendingContent: FeedDetail? = null,
    @SerializedName("videoContent")
    var videoContent: FeedDetail? = null,
    @SerializedName("videoDetail")
    var videoDetail: FeedDetail? = null,
    @SerializedName("videoLanding")
    var videoLanding: FeedDetail? = null
): Serializable
