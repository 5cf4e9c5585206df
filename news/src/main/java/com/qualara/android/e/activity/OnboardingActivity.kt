/*
 * Runs a one-time introduction as a swipeable pager of six pages, each an OnBoardingFragment built
 * from one OnBoard. onCreate marks the first run as done and then builds the pages in init.
 * startNextPage opens HomeActivity on a given landing page and closes the introduction.
 * startOnBoarding is the entry point for other activities.
 */
package com.qualara.android.e.activity

import android.content.Intent
import android.os.Bundle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.qualara.android.e.R
import com.qualara.android.e.databinding.ActivityOnboardingBinding
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.fragment.OnBoardingFragment
import com.qualara.android.e.model.OnBoard
import com.qualara.android.e.model.OnBoards
import com.qualara.android.e.preference.Prefs

class OnboardingActivity : ENewsActivity() {
    private lateinit var binding: ActivityOnboardingBinding
    private lateinit var latestSearchOnBoard: OnBoard
    private lateinit var enewsOnBoard: OnBoard
    private lateinit var videosOnBoard: OnBoard
    private lateinit var photosOnBoard: OnBoard
    private lateinit var exploreOnBoard: OnBoard
    private lateinit var exploreTrendingOnBoard: OnBoard
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.onBoardingViewPager.animateAlpha()
        // This is cleared as soon as the screen opens, so leaving before the last page still
        // counts as having seen the introduction.
        Prefs.isFirstTime = false
        init()
    }

    private fun init() {
        latestSearchOnBoard = OnBoard(
            R.drawable.onboard_latest_search,
            getString(R.string.onboard_new),
            null,
            getString(R.string.take_me_there),
            getString(R.string.skip),
            LandingPage.EXPLORE_SEARCH
        )
        // No landing page is passed here, unlike the other pages, so OnBoard's own default
        // applies.
        enewsOnBoard = OnBoard(
            R.drawable.onboard_enews,
            getString(R.string.onboard_new),
            null,
            getString(R.string.take_me_there),
            getString(R.string.skip)
        )
        videosOnBoard = OnBoard(
            R.drawable.onboard_videos,
            getString(R.string.onboard_new),
            null,
            getString(R.string.take_me_there),
            getString(R.string.skip),
            LandingPage.VIDEOS
        )
        photosOnBoard = OnBoard(
            R.drawable.onboard_photos,
            getString(R.string.onboard_new),
            null,
            getString(R.string.take_me_there),
            getString(R.string.skip),
            LandingPage.PHOTOS
        )
        exploreOnBoard = OnBoard(
            R.drawable.onboard_explore,
            getString(R.string.onboard_new),
            null,
            getString(R.string.take_me_there),
            getString(R.string.skip),
            LandingPage.EXPLORE
        )
        // This is the only page given a value for the third argument, which the other pages leave
        // null.
        exploreTrendingOnBoard = OnBoard(
            R.drawable.onboard_explore_trending,
            getString(R.string.onboard_new),
            getString(R.string.onboard_trending),
            getString(R.string.take_me_there),
            getString(R.string.skip),
            LandingPage.EXPLORE_TRENDING
        )
        // The order of this list is the order of the pages in the pager.
        val onBoards = OnBoards(
            onBoards = listOf(
                latestSearchOnBoard,
                enewsOnBoard,
                videosOnBoard,
                photosOnBoard,
                exploreOnBoard,
                exploreTrendingOnBoard
            )
        )
        binding.onBoardingViewPager.adapter =
            object : FragmentStateAdapter(this@OnboardingActivity) {

                init {
                    // Saved pager state is held back until the adapter has items, so it is not
                    // applied to an empty pager.
                    stateRestorationPolicy =
                        StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }

                override fun getItemCount(): Int {
                    // The fallback gives an empty pager if the list is null, though here it is
                    // always set to six items.
                    return onBoards.onBoards?.size ?: 0
                }

                override fun createFragment(position: Int): OnBoardingFragment {
                    // Position comes from ViewPager2 and stays below getItemCount, so the index is
                    // in range while the list is non-null.
                    return OnBoardingFragment.newInstance(onBoards.onBoards!![position])
                }
            }
    }

    /**
     * Defaults to the home landing page; calling finish removes the introduction from the back
     * stack.
     */
    fun startNextPage(landingPage: LandingPage = LandingPage.HOME) {
        HomeActivity.startHomePage(this, landingPage)
        finish()
    }

    companion object {

        /**
         * The new-task flag matches how launchActivity in NetworkErrorActivity starts its screen.
         */
        fun startOnBoarding(activity: ENewsActivity) {
            val intent = Intent(activity, OnboardingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }
    }
}
