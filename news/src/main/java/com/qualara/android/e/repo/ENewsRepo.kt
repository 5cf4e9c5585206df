package com.qualara.android.e.repo

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.qualara.android.e.R
import com.qualara.android.e.model.ADs
import com.qualara.android.e.model.AirshipSubscription
import com.qualara.android.e.model.EShowsSchedule
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.model.GlobalConfig
import com.qualara.android.e.model.NewsDetailsModel
import com.qualara.android.e.model.Settings
import com.qualara.android.e.model.VideoHero
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.utils.UtilsWithContext
import com.qualara.android.e.webservice.Response
import com.qualara.android.e.webservice.Status
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's one source of feed data. Each call hands back a LiveData that shows LOADING, then
 * SUCCESS with the parsed feed or FAILURE with a message.
 */
object ENewsRepo {

    /**
     * The feed switcher URL of the current environment (Prefs.currentEnv: 1 prod, 2 test,
     * 3 staging); every other default feed URL comes from the switcher it points at.
     */
    val feedSwitcherUrl: String
        get() = UtilsWithContext.context.resources.getStringArray(R.array.feed_switcher_urls)[Prefs.currentEnv - 1]

    /**
     * It is lazy, so the base URL is fixed at first use. Changing Prefs.currentEnv afterwards does
     * not move these requests to another environment.
     */
    val eNewsRequests: ENewsRequests by lazy { requests(feedSwitcherUrl) }

    /**
     * The push subscription API has its own base URL, so it gets a separate Retrofit client.
     */
    private val airshipRequests: ENewsRequests by lazy {
        requests(UtilsWithContext.context.getString(R.string.airship_api_url))
    }

    /** The ad server's page lookups (MPS); its address is a setting. */
    val mpsRequests: ENewsRequests by lazy { requests(UtilsWithContext.context.getString(R.string.mps_api_url)) }

    /**
     * One shared LiveData, so every observer of myNewsTopics sees each reload, including its
     * LOADING state.
     */
    private val myNewsTopicsData = MutableLiveData<Response<Frontdoor>>()

    private val airshipSubscriptionListData = MutableLiveData<Response<AirshipSubscription>>()

    /** The shared My News topics; reading it loads them again. */
    val myNewsTopics: MutableLiveData<Response<Frontdoor>>
        get() = getMyNewsTopics()

    /** The shared push subscription lists; reading it loads them again. */
    val airshipSubscriptionList: MutableLiveData<Response<AirshipSubscription>>
        get() = getAirshipSubscriptionList(airshipSubscriptionListData)

    /**
     * Retrofit rejects a base URL whose path does not end in "/", so each configured URL must end
     * with one.
     */
    private fun requests(baseUrl: String): ENewsRequests = Retrofit.Builder()
        .baseUrl(baseUrl)
        // Callbacks come on the main thread, where the screens observe what they deliver.
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ENewsRequests::class.java)

    /**
     * LOADING is set synchronously with setValue, which LiveData allows only on the main thread.
     * Unless into is given, each call gets its own LiveData.
     */
    private fun <T> load(call: Call<T>, into: MutableLiveData<Response<T>> = MutableLiveData()): MutableLiveData<Response<T>> {
        into.value = Response(Status.LOADING, null, "")
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: retrofit2.Response<T>) {
                // A successful status with an empty body is reported as a failure, not as a
                // success with null data.
                val body = response.body()
                into.postValue(
                    if (response.isSuccessful && body != null) Response(Status.SUCCESS, body, "")
                    else Response(Status.FAILURE, null, UtilsWithContext.context.getString(R.string.data_fetch_error))
                )
            }

            // Network and parsing errors give the same message as an HTTP error, so observers
            // cannot tell them apart.
            override fun onFailure(call: Call<T>, t: Throwable) {
                into.postValue(Response(Status.FAILURE, null, UtilsWithContext.context.getString(R.string.data_fetch_error)))
            }
        })
        return into
    }

    fun getGlobalConfig(): MutableLiveData<Response<GlobalConfig>> = load(eNewsRequests.getGlobalConfig())

    fun getSettings(): MutableLiveData<Response<Settings>> = load(eNewsRequests.getSettings())

    fun getADsConfig(): MutableLiveData<Response<ADs>> = load(eNewsRequests.getADsConfig())

    fun getFrontDoorData(): MutableLiveData<Response<Frontdoor>> = load(eNewsRequests.getFrontDoorData())

    fun getFrontdoorData(url: String): MutableLiveData<Response<Frontdoor>> = load(eNewsRequests.getFrontdoorData(url))

    fun getEShowsFrontdoorData(): MutableLiveData<Response<Frontdoor>> = load(eNewsRequests.getEShowsFrontdoorData())

    fun getEShowsSchedule(url: String): MutableLiveData<Response<EShowsSchedule>> = load(eNewsRequests.getEShowsSchedule(url))

    fun getVideos(): MutableLiveData<Response<Frontdoor>> = load(eNewsRequests.getVideos())

    fun getVideoHero(url: String): MutableLiveData<Response<VideoHero>> = load(eNewsRequests.getVideoHero(url))

    fun getVideoDetail(url: String): MutableLiveData<Response<Frontdoor>> = load(eNewsRequests.getVideoDetail(url))

    fun getPhotos(): MutableLiveData<Response<Frontdoor>> = load(eNewsRequests.getPhotos())

    fun getPhotoDetail(url: String): MutableLiveData<Response<Frontdoor>> = load(eNewsRequests.getPhotoDetail(url))

    fun getExplore(): MutableLiveData<Response<Frontdoor>> = load(eNewsRequests.getExplore())

    fun getNewsDetailsData(url: String): MutableLiveData<Response<NewsDetailsModel>> = load(eNewsRequests.getNewsDetailsData(url))

    /**
     * The property getter for myNewsTopics already has the JVM name getMyNewsTopics, so this
     * function needs another name to avoid a signature clash.
     */
    @JvmName("loadMyNewsTopics")
    fun getMyNewsTopics(): MutableLiveData<Response<Frontdoor>> = load(eNewsRequests.getMyNewsTopics(), myNewsTopicsData)

    /** The push subscription lists, loaded for this caller alone unless [into] is given. */
    @JvmName("loadAirshipSubscriptionList")
    fun getAirshipSubscriptionList(into: MutableLiveData<Response<AirshipSubscription>> = MutableLiveData()): MutableLiveData<Response<AirshipSubscription>> = load(
        airshipRequests.getAirshipSubscriptionList(UtilsWithContext.context.getString(R.string.airship_api_authorization)),
        into
    )
}
