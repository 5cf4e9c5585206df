package com.qualara.android.e.activity

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.qualara.android.e.R
import com.qualara.android.e.databinding.ActivityHomeBinding
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.extensions.isVisible
import com.qualara.android.e.extensions.performPiP
import com.qualara.android.e.extensions.showStatusBar
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.fragment.PlayerFragment

/**
 * The app's main screen: the bottom navigation over the tab screens, and the picture-in-picture
 * window a playing video moves to.
 */
class HomeActivity : ENewsActivity() {

    companion object {
        /**
         * Held in the companion object, so isPiPActive answers for the whole process, not one
         * activity instance.
         */
        private var isInPiP = false

        fun isPiPActive() = isInPiP

        fun startHomePage(activity: Activity, landingPage: LandingPage, deepLink: String? = null) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra("LandingPageIntentKey", landingPage)
            // A null deep link is sent as an empty string, so the extra is always present.
            intent.putExtra("DeepLinkIntentKey", deepLink ?: "")
            activity.startActivity(intent)
        }
    }

    lateinit var binding: ActivityHomeBinding
    /**
     * The time the system's picture-in-picture mode began, in milliseconds; the exit event reports
     * the time since.
     */
    private var pipEnteredAt = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRootLayout(binding.rootLayout)
        // The layout must hold a NavHostFragment under this id, or the cast throws.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        NavigationUI.setupWithNavController(binding.bottomNavBar, navController)
        // A tab comes back with the screen it was left on, which may lie outside the tab's graph (an article,
        // Shows), where NavigationUI selects no item: the tapped tab stays highlighted.
        binding.bottomNavBar.setOnItemSelectedListener { NavigationUI.onNavDestinationSelected(it, navController); true }
        // A gallery and its grid take the whole screen (hideStatusBar, hideBottomNav); any other
        // screen that the navigation returns to has the status bar and the tabs again.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id != R.id.fragment_nav_photos_detail_landing && destination.id != R.id.fragment_nav_photo_grid) {
                showStatusBar()
                binding.bottomNavContainer.visible()
            }
        }
        // A missing or unknown landing page falls to the News tab.
        val tab = when (intent.getSerializableExtra("LandingPageIntentKey") as? LandingPage) {
            LandingPage.VIDEOS -> R.id.bottom_nav_videos
            LandingPage.PHOTOS -> R.id.bottom_nav_photos
            LandingPage.EXPLORE, LandingPage.EXPLORE_SEARCH, LandingPage.EXPLORE_TRENDING,
            LandingPage.EXPLORE_MY_NEWS, LandingPage.EXPLORE_TOP_STORIES -> R.id.bottom_nav_explore
            LandingPage.STREAM -> R.id.bottom_nav_stream
            else -> R.id.bottom_nav_enews
        }
        // The News tab is already selected at start; only another tab needs selecting.
        if (tab != R.id.bottom_nav_enews) {
            binding.bottomNavBar.selectedItemId = tab
            // Taken at once, while the News tab has no views: taken at the start, it dropped the News tab's
            // views just built, before their view lifecycle began, and their bindings stayed on them.
            navHost.childFragmentManager.executePendingTransactions()
        }
        // The home screen's fragments take the deep link from here (ENewsFragment.handleIntent).
        mutableIntent.value = intent
    }

    /** Shows or hides the picture-in-picture window that a video plays in. */
    fun setPiPActive(active: Boolean) {
        // The flag stays set while the system's mode is on, even when the app's own window is
        // closed.
        isInPiP = active || isInPictureInPictureMode
        binding.pipRoot.goneIf(!active)
        // In the system's picture-in-picture mode the small window takes no touches.
        binding.touchBlock.goneIf(!(active && isInPictureInPictureMode))
    }

    fun hideBottomNav() {
        binding.bottomNavContainer.gone()
    }

    /** The reader leaves the app while a video plays: it goes on in the system's picture-in-picture window. */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Picture-in-picture needs API 26 (O), and only a video that is playing moves to the
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && PlayerFragment.currentInstance?.player?.isPlaying == true) {
            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Back from the system's mode, the video goes on in the app's own window: the flag stays until
        // that window closes (setPiPActive(false)).
        isInPiP = isInPictureInPictureMode || binding.pipRoot.isVisible
        // The playing video's title, taken before the video moves into the window.
        val video = PlayerFragment.currentInstance?.videoDetail?.title
        supportFragmentManager.performPiP()
        if (isInPictureInPictureMode) {
            pipEnteredAt = System.currentTimeMillis()
            trackPiPEnter(video)
        } else {
            // Back from the window, the screen takes touches again.
            binding.touchBlock.gone()
            // Whole seconds in the window, truncated: entered at 10000 ms and left at 12999 ms
            // gives "2".
            trackPiPExit(video, ((System.currentTimeMillis() - pipEnteredAt) / 1000).toString())
        }
    }
}
