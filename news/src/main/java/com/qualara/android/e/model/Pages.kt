/*
 * Holds one optional section per page kind, filled by Gson from the JSON keys named in each
 * annotation, and marked Serializable so a Pages value can travel through Java serialization.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A key missing from the JSON leaves its property null, so callers must null-check each page
 * before using it.
 */
data class Pages(
    @SerializedName("articleInline")
    var articleInline: ArticleInline?,
    @SerializedName("categoryLanding")
    var categoryLanding: CategoryLanding?,
    @SerializedName("frontDoorLanding")
    var frontDoorLanding: FrontDoorLanding?,
    @SerializedName("galleryDetail")
    var galleryDetail: GalleryDetail?,
    @SerializedName("moreLanding")
    var moreLanding: MoreLanding?,
    @SerializedName("newsLanding")
    var newsLanding: NewsLanding?,
    @SerializedName("photosLanding")
    var photosLanding: PhotosLanding?,
    @SerializedName("showsLanding")
    var showsLanding: ShowsLanding?,
    @SerializedName("videoDetail")
    var videoDetail: VideoDetail?,
    @SerializedName("videosLanding")
    var videosLanding: VideosLanding?
) : Serializable
