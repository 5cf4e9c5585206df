/*
 * Runs the startup loads as a chain: the feed switcher through a Retrofit callback, then the
 * global config and the ads config as LiveData observed on this activity. Each step starts the
 * next only when it succeeds. Results go into AppData for the rest of the app. A failure in either
 * of the first two steps shows the network error screen, whose retry starts the chain again from
 * the feed switcher. The ads step always continues to route, which opens the next screen and
 * finishes this one.
 */
package com.qualara.android.e.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.qualara.android.e.databinding.ActivitySplashBinding
import com.qualara.android.e.model.FeedSwitcher
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.utils.UtilsWithContext
import com.qualara.android.e.viewmodel.SplashViewModel
import com.qualara.android.e.webservice.Status
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The launcher: loads the feed switcher of the current environment, then the global and ads
 * configs, and opens onboarding on the first run or else the home page, handing on a deep link.
 */
class SplashActivity : ENewsActivity() {

    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadFeedSwitcher()
    }

    private fun loadFeedSwitcher() {
        // The call is enqueued, so it runs off the main thread and its callback reports back here.
        ENewsRepo.eNewsRequests.getFeedSwitcher(ENewsRepo.feedSwitcherUrl).enqueue(object : Callback<FeedSwitcher> {
            override fun onResponse(call: Call<FeedSwitcher>, response: Response<FeedSwitcher>) {
                val feedSwitcher = response.body()
                // A successful reply whose body lacks feeds is treated like an HTTP error or a
                // failed call.
                if (response.isSuccessful && feedSwitcher?.feeds != null) {
                    AppData.feedSwitcher = feedSwitcher
                    loadConfig()
                } else {
                    showError()
                }
            }

            override fun onFailure(call: Call<FeedSwitcher>, t: Throwable) {
                showError()
            }
        })
    }

    private fun loadConfig() {
        // This activity is the owner, so the observers stop once it is destroyed after finish.
        viewModel.getGlobalConfig().observe(this) { global ->
            when (global.status) {
                Status.SUCCESS -> {
                    AppData.globalConfig = global.data
                    // The flag is true only when the config sets it. A missing device, android or
                    // feedV2 value gives false.
                    AppData.isFeedV2 = global.data?.device?.android?.feedV2 == true
                    // Any state other than loading routes, success or failure alike. adDetails is
                    // null when the ads data is absent.
                    ENewsRepo.getADsConfig().observe(this) { ads ->
                        if (ads.status != Status.LOADING) {
                            // The app runs without ads when their config can't be had.
                            AppData.adDetails = ads.data
                            route()
                        }
                    }
                }
                Status.FAILURE -> showError()
                // A loading state waits for the next emission.
                Status.LOADING -> {}
            }
        }
    }

    private fun showError() {
        // The first flag is true when no network is available. The second is true when only mobile
        // data is on and the user has not allowed cellular use. The retry restarts at the feed
        // switcher.
        UtilsWithContext.showNetworkErrorActivity(!UtilsWithContext.isNetworkAvailable(), !Prefs.cellularDataUse && UtilsWithContext.isOnlyMobileData()) {
            loadFeedSwitcher()
        }
    }

    private fun route() {
        // A first run goes to onboarding. Otherwise the home page gets the intent's landing page,
        // HOME by default, and the deep link: the intent's data URI first, then the
        // DeepLinkIntentKey extra.
        if (Prefs.isFirstTime) {
            OnboardingActivity.startOnBoarding(this)
        } else {
            HomeActivity.startHomePage(this, intent.getSerializableExtra("LandingPageIntentKey") as? LandingPage ?: LandingPage.HOME, intent.dataString ?: intent.getStringExtra("DeepLinkIntentKey"))
        }
        // The splash finishes on either path, so back does not return to it.
        finish()
    }
}
