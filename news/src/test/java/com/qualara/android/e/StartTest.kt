/*
 * Drives the app's start paths end to end under Robolectric. Each test starts SplashActivity
 * through the helpers startApp, nextStarted and waitFor, which bring up ContentServer and return
 * the Intent that the start opens next. The test then builds that activity itself, because
 * Robolectric records started activities instead of launching them. The cases cover a first run
 * through onboarding, a later run that follows a deep link, a start with the server down that
 * recovers through the error screen, the repository's status stream, sharing to a missing app, and
 * a day/night restart. Static state such as Prefs.isFirstTime and AppData is set before the start
 * that reads it.
 */
package com.qualara.android.e

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualara.android.e.activity.DebugInfoActivity
import com.qualara.android.e.activity.DummyActivity
import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.activity.LandingPage
import com.qualara.android.e.activity.NetworkErrorActivity
import com.qualara.android.e.activity.OnboardingActivity
import com.qualara.android.e.activity.SplashActivity
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.webservice.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.content.ContentServer

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun aFirstRunLoadsTheConfigsThenOnboardsToTheChosenPage() {
        // With firstRun true, Prefs.isFirstTime is set before the splash starts, so the splash
        // picks onboarding over home. The AppData checks pass only because the splash has already
        // loaded the feed switcher and ad configs from ContentServer by the time its next start is
        // seen.
        val onboarding = startApp(firstRun = true)
        assertEquals(OnboardingActivity::class.java.name, onboarding.component?.className)
        assertEquals("http://localhost:8321/prod", AppData.feedSwitcher?.feeds?.home?.androidEnabledVersionPrefix)
        assertTrue(AppData.isFeedV2)
        assertEquals("banner", AppData.adDetails?.banner?.slot)

        val pages = Robolectric.buildActivity(OnboardingActivity::class.java, onboarding).setup().get()
        // Building onboarding clears Prefs.isFirstTime, yet the screen stays open until its submit
        // button is pressed.
        assertFalse(Prefs.isFirstTime)
        assertFalse(pages.isFinishing)
        // The submit button is polled for because findViewById returns null until the onboarding
        // content is in place.
        waitFor { pages.findViewById<View>(R.id.on_boarding_submit) != null }
        pages.findViewById<View>(R.id.on_boarding_submit).performClick()
        val next = nextStarted(pages)
        // The chosen landing page reaches home as a serializable extra under LandingPageIntentKey,
        // and home navigates to the explore search destination for it.
        assertEquals(LandingPage.EXPLORE_SEARCH, next.getSerializableExtra("LandingPageIntentKey"))
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        waitFor { home.navController.currentDestination?.id == R.id.fragment_explore_search }
        // The News tab from there shows its feed.
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = R.id.bottom_nav_enews
        waitFor { home.list(R.id.enews_recycler).adapter?.itemCount ?: 0 > 0 }
    }

    @Test
    fun aLaterRunOpensHomeWhichFollowsTheDeepLink() {
        // Without firstRun, Prefs.isFirstTime is false, so the splash goes straight to home and
        // passes on the deep link as the Intent's data for home to route to the shows destination.
        val next = startApp(deepLink = "enews://entnews.example/shows")
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        waitFor { home.navController.currentDestination?.id == R.id.fragment_explore_eshows }
    }

    @Test
    fun aStartWithoutItsFeedsShowsTheErrorScreenWhoseRetryGoesOn() {
        // The splash is built directly instead of through startApp, because startApp would start
        // the server again and the config load would not fail.
        ContentServer.stop()
        Prefs.isFirstTime = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With no activity given, nextStarted reads the application context's started activities,
        // and that is where the error screen shows up.
        val error = nextStarted()
        assertEquals(NetworkErrorActivity::class.java.name, error.component?.className)

        ContentServer.start()
        Robolectric.buildActivity(NetworkErrorActivity::class.java, error).setup().get()
            .findViewById<View>(R.id.retry_button).performClick()
        // The server is up again before the retry, so the new start reaches home.
        // nextStarted(splash) checks the splash's started activities first and falls back to the
        // application's.
        assertEquals(HomeActivity::class.java.name, nextStarted(splash).component?.className)
    }

    @Test
    fun theRepositoryTellsLoadingThenTheFeedOrAFailure() {
        // Only the server and the app state are wanted here; the returned Intent is unused.
        startApp()
        val statuses = mutableListOf<Status>()
        // Each call returns its own LiveData that reports LOADING and then one outcome. Two
        // observers therefore give four statuses. The test expects both LOADINGs before any
        // outcome, and it compares the outcomes as a set because the two requests may finish in
        // either order, with the missing path failing.
        ENewsRepo.getFrontdoorData("http://localhost:8321/prod/trending").observeForever { statuses += it.status }
        ENewsRepo.getFrontdoorData("http://localhost:8321/prod/missing").observeForever { statuses += it.status }
        waitFor { statuses.size == 4 }
        assertEquals(listOf(Status.LOADING, Status.LOADING), statuses.take(2))
        assertEquals(setOf(Status.SUCCESS, Status.FAILURE), statuses.drop(2).toSet())
    }

    @Test
    fun sharingToAnAppThatIsMissingSaysSoAndTheDebugScreenStaysClosedInThisBuild() {
        val home = openHome()
        // Judging by the expected message below, the final true aims the share at Facebook. With
        // that app absent, the share starts DummyActivity, which shows the alert.
        home.shareToFacebookOrTwitter("Title", "https://www.entnews.example/news/1", true)
        val missing = nextStarted(home)
        assertEquals(DummyActivity::class.java.name, missing.component?.className)
        Robolectric.buildActivity(DummyActivity::class.java, missing).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Facebook is not installed on this device.", dialog.findViewById<android.widget.TextView>(android.R.id.message)?.text.toString())

        // DebugInfoActivity finishes itself during setup, so it never stays open.
        assertTrue(Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun theFirstDayNightSwitchOnHomeRestartsTheAppFromItsSplash() {
        val home = openHome()
        // The device switches to night mode without turning: same orientation, night bits flipped.
        home.onConfigurationChanged(Configuration(home.resources.configuration).apply {
            // Masking out the night bits before OR-ing in UI_MODE_NIGHT_YES keeps the type bits of
            // uiMode and changes only the night mode.
            uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
        })
        // The restart is read at once, without waiting, so home must start the splash
        // synchronously inside onConfigurationChanged.
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart?.component?.className)
        // Masking tests only that CLEAR_TASK is set, whatever other flags the restart carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertTrue(home.isFinishing)
    }
}
