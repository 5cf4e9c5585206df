/*
 * Declares the Retrofit endpoints through which the app reads its configuration and content feeds,
 * ad-server lookups and push subscription lists. The feed switcher is fetched by an explicit
 * address, and most landing-feed methods then default their URL to the prefix and uri that the
 * switcher gives for that feed. Plain methods return a Call that the caller must execute or
 * enqueue. Suspend methods return a Response. Many landing and detail feeds are parsed into the
 * same Frontdoor model.
 */
package com.qualara.android.e.repo

import com.qualara.android.e.model.ADs
import com.qualara.android.e.model.AirshipSubscription
import com.qualara.android.e.model.EShowsSchedule
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.model.GlobalConfig
import com.qualara.android.e.model.MpsAPI
import com.qualara.android.e.model.NewsDetailsModel
import com.qualara.android.e.model.PhotosHome
import com.qualara.android.e.model.PhotosListDetail
import com.qualara.android.e.model.SearchModel
import com.qualara.android.e.model.Settings
import com.qualara.android.e.model.VideoHero
import com.qualara.android.e.model.FeedSwitcher
import com.qualara.android.e.utils.AppData
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit service for the app's feeds, ad lookups and push subscriptions. Default URLs are built
 * from AppData.feedSwitcher, so the feed switcher must be loaded before any call that relies on a
 * default.
 */
interface ENewsRequests {
    /**
     * This method has no default because the object it returns is where every default URL below is
     * read from, so the caller must supply its address.
     */
    @GET
    fun getFeedSwitcher(@Url url: String): Call<FeedSwitcher>

    /**
     * Kotlin evaluates the default on each call, not when the service is created, so it uses
     * whatever switcher AppData holds at that moment. The prefix and uri are joined with nothing
     * between them, so any slash must come from one of the two values. A null anywhere in the
     * chain is rendered as the text null inside the URL rather than failing here.
     */
    @GET
    fun getGlobalConfig(
        @Url url: String = "${AppData.feedSwitcher?.feeds?.global?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.global?.uri}"
    ): Call<GlobalConfig>

    @GET
    fun getSettings(
        @Url url: String = "${AppData.feedSwitcher?.feeds?.settings?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.settings?.uri}"
    ): Call<Settings>

    @GET
    fun getADsConfig(
        @Url url: String = "${AppData.feedSwitcher?.feeds?.ads?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.ads?.uri}"
    ): Call<ADs>

    /**
     * This is the home feed. Its Frontdoor result type is shared with the shows, video, topics,
     * photos and explore landing feeds.
     */
    @GET
    fun getFrontDoorData(
        @Url url: String = "${AppData.feedSwitcher?.feeds?.home?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.home?.uri}"
    ): Call<Frontdoor>

    /**
     * The path is relative to the ad server's base URL (ENewsRepo.mpsRequests). Bracketed names such as cag[primary] are sent
     * as literal query keys, URL-encoded by Retrofit.
     */
    @GET("request/page/json/device")
    fun getMpsApi(
        @Query("path") path: String,
        @Query("cat") cat: String,
        @Query("content_id") content_id: String,
        @Query("cag[primary]") cag_primary: String,
        @Query("cag[keywords]") cag_keywords: String,
        @Query("cag[wid]") cag_wid: String,
        @Query("type") type: String = "app",
        @Query("cag[locale]") cag_locale: String = "us",
        @Query("cag[os]") cag_os: String = "android",
        @Query("field[platform]") fields_platform: String = "android",
        @Query("site") site: String = "mideno-web"
    ): Call<MpsAPI>

    /**
     * Suspend functions return Response so callers can check the status code and error body
     * themselves; a non-2xx reply does not throw.
     */
    @GET
    suspend fun getFrontdoorList(
        @Url url: String
    ): Response<VideoHero>

    /**
     * This is the blocking counterpart of getFrontdoorList and parses the same VideoHero model. A
     * Retrofit Call runs only once it is executed or enqueued, and each Call can run only once, so
     * clone it to retry.
     */
    @GET
    fun getVideoHero(
        @Url url: String
    ): Call<VideoHero>

    @GET
    fun getEShowsFrontdoorData(
        @Url url: String = "${AppData.feedSwitcher?.feeds?.showsLanding?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.showsLanding?.uri}"
    ): Call<Frontdoor>

    @GET
    fun getVideos(
        @Url url: String = "${AppData.feedSwitcher?.feeds?.videoLanding?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.videoLanding?.uri}"
    ): Call<Frontdoor>

    /**
     * The URL here has no default. Retrofit uses an absolute value as given and resolves a
     * relative one against the service's base URL.
     */
    @GET
    fun getVideoDetail(
        @Url url: String
    ): Call<Frontdoor>

    /**
     * The default follows the same prefix-plus-uri pattern, read from the myNewsCategoriesLanding
     * entry.
     */
    @GET
    fun getMyNewsTopics(@Url url: String = "${AppData.feedSwitcher?.feeds?.myNewsCategoriesLanding?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.myNewsCategoriesLanding?.uri}"): Call<Frontdoor>

    @GET
    fun getPhotos(
        @Url url: String = "${AppData.feedSwitcher?.feeds?.photosLanding?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.photosLanding?.uri}"
    ): Call<Frontdoor>

    @GET
    fun getExplore(
        @Url url: String = "${AppData.feedSwitcher?.feeds?.keepUpLanding?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.keepUpLanding?.uri}"
    ): Call<Frontdoor>

    /**
     * This is the suspend form of getPhotoDetail below, and it parses the same Frontdoor model.
     */
    @GET
    suspend fun getPhotoDetailHero(@Url url: String): Response<Frontdoor>

    @GET
    fun getPhotoDetail(@Url url: String): Call<Frontdoor>

    @GET
    fun getEShowsSchedule(
        @Url url: String
    ): Call<EShowsSchedule>

    /**
     * The static Version: V2 header is added to this request only. No other method in this
     * interface sends it.
     */
    @GET
    @Headers("Version: V2")
    fun getNewsDetailsData(
        @Url url: String
    ): Call<NewsDetailsModel>

    @GET
    fun getFrontdoorData(
        @Url url: String
    ): Call<Frontdoor>

    @GET
    suspend fun getSearchResult(
        @Url url: String
    ): Response<SearchModel>

    /**
     * Same query set and defaults as getMpsApi. Keep the two in step when a parameter changes.
     */
    @GET("request/page/json/device")
    suspend fun getMpsApiSuspend(
        @Query("path") path: String,
        @Query("cat") cat: String,
        @Query("content_id") content_id: String,
        @Query("cag[primary]") cag_primary: String,
        @Query("cag[keywords]") cag_keywords: String,
        @Query("cag[wid]") cag_wid: String,
        @Query("type") type: String = "app",
        @Query("cag[locale]") cag_locale: String = "us",
        @Query("cag[os]") cag_os: String = "android",
        @Query("field[platform]") fields_platform: String = "android",
        @Query("site") site: String = "mideno-web"
    ): Response<MpsAPI>

    @GET
    suspend fun getPhotosHome(
        @Url url: String
    ): Response<PhotosHome>

    @GET
    suspend fun getPhotosListDetail(
        @Url url: String
    ): Response<PhotosListDetail>

    /**
     * This method parses into VideoHero, the model getFrontdoorList uses, not into
     * PhotosListDetail.
     */
    @GET
    suspend fun getPhotosListDetailHero(
        @Url url: String
    ): Response<VideoHero>

    /**
     * The caller must pass the complete Authorization value, scheme included, because nothing is
     * added here.
     */
    @GET("api/subscription_lists")
    fun getAirshipSubscriptionList(
        @Header("Authorization") auth: String
    ): Call<AirshipSubscription>

}
