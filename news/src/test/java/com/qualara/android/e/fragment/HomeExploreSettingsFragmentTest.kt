/*
 * Exercises the settings screen behind the bottom navigation's stream item, with the identity SDK
 * started signed out. Rows are tapped by their shown text through tapText, and nextStarted catches
 * what each tap starts. The identity SDK's login and registration screens are driven through
 * IdentityScreens. Once the login activity finishes, its result is handed back to home through
 * receiveResult, and home then shows the signed-in rows. Snapshots of the signed-out and signed-in
 * screens go under target/start.
 */
package com.qualara.android.e.fragment

import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.android.IdentityScreens
import com.cylara.identity.android.fragments.CreateProfileThirdPartyFragment
import com.cylara.identity.android.fragments.HavingTroubleLoggingInFragment
import com.cylara.identity.android.fragments.LoginWithPasswordFragment
import com.cylara.identity.android.integration.IdentityContract
import com.cylara.identity.android.startSignedOut
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualara.android.e.R
import com.qualara.android.e.navController
import com.qualara.android.e.nextStarted
import com.qualara.android.e.openHome
import com.qualara.android.e.screen
import com.qualara.android.e.tapText
import com.qualara.android.e.texts
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import com.cylara.identity.android.R as IdentityR

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeExploreSettingsFragmentTest {

    @Test
    fun logInFromSettingsShowsTheSignedInRowsUntilSignOut() {
        startSignedOut()
        val home = openHome()
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = R.id.bottom_nav_stream
        // The wait needs both the destination and the Log In row. This makes sure the settings
        // rows are bound, not just that the navigation has switched.
        waitFor { home.navController.currentDestination?.id == R.id.bottom_nav_stream && "Log In" in home.screen.texts() }
        File("target/start").mkdirs()
        stubs.Host.snapshot(home, File("target/start/settings-signed-out"))
        // The measurement opt-out row opens the measurement SDK's opt-out page.
        home.screen.tapText("Nielsen Measurement")
        // The measurement row opens a view Intent whose data is the opt-out address from the app's
        // string resources.
        assertEquals(home.getString(R.string.nielsen_opt_out_url), nextStarted(home).dataString)
        home.screen.tapText("Log In")

        val started = nextStarted(home)
        // The identity SDK's start Intent carries its arguments, and the flow name tells the login
        // start apart from the manage-profile start.
        assertEquals("LOGIN", IdentityContract.getArgs(started).flow.name)
        val login = IdentityScreens(started)
        // The login goes through the trouble-logging-in screen to the password login, waiting for
        // each fragment before tapping on it.
        login.tap(IdentityR.id.having_trouble_logging_in_link)
        login.waitFor { login.screen is HavingTroubleLoggingInFragment }
        login.tap(IdentityR.id.button_log_in_password)
        login.waitFor { login.screen is LoginWithPasswordFragment }
        login.type(IdentityR.id.email_input, "reader@qualara.example")
        login.type(IdentityR.id.password_input, "Reading2024")
        login.tap(IdentityR.id.button_login)
        // The login activity finishes once sign-in succeeds, and its result code and Intent are
        // then passed to home's shadow as the result of the started Intent.
        login.waitFor { login.activity.isFinishing }
        shadowOf(home).receiveResult(started, shadowOf(login.activity).resultCode, shadowOf(login.activity).resultIntent)

        // The greeting replaces the Log In row once home knows it is signed in.
        waitFor { "Hi Riley," in home.screen.texts() }
        stubs.Host.snapshot(home, File("target/start/settings-signed-in"))
        home.screen.tapText("Manage Profile")
        assertEquals("MANAGE_PROFILE", IdentityContract.getArgs(nextStarted(home)).flow.name)
        home.screen.tapText("Email Preferences")
        // The preferences page opens through the identity service's login bridge with the session.
        val page = nextStarted(home).data!!
        // Scheme, host and path are compared without the query. The query carries the target page,
        // which is checked by prefix on the next line.
        assertEquals("https://profile.qualara.example/login-bridge", "${page.scheme}://${page.host}${page.path}")
        assertTrue(page.getQueryParameter("targetUrl")!!.startsWith("https://profile.qualara.example/email-preferences"))
        home.screen.tapText("Sign Out")
        waitFor { "Log In" in home.screen.texts() }
    }

    @Test
    fun settingsOfAFeedBeforeV2AddThePrivacyRows() {
        startSignedOut()
        val home = openHome()
        // The flag is cleared only after openHome, because the config load during the start sets
        // it. The settings screen opened next reads it and adds the rows of a pre-V2 feed.
        AppData.isFeedV2 = false
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = R.id.bottom_nav_stream
        waitFor { "Cellular Data Use" in home.screen.texts() }
        assertTrue("About Nielsen Measurement" in home.screen.texts())
    }

    @Test
    fun createAccountWithFacebookFromSettingsTakesTheVideoConsentAndSignsIn() {
        startSignedOut()
        val home = openHome()
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = R.id.bottom_nav_stream
        waitFor { home.navController.currentDestination?.id == R.id.bottom_nav_stream && "Create Account" in home.screen.texts() }
        home.screen.tapText("Create Account")
        val create = IdentityScreens(nextStarted(home))
        // The device's Facebook account is set just before the tap that uses it and cleared once
        // the third-party profile screen appears.
        com.facebook.deviceAccount = "facebook-user-5" to "newcomer5@qualara.example"
        create.tap(IdentityR.id.button_continue_facebook)
        create.waitFor { create.screen is CreateProfileThirdPartyFragment }
        com.facebook.deviceAccount = null
        // The sign-in that follows the registration sends the page's video consent box, which must be ticked.
        create.tapText("I agree to the Terms of Use")
        // With only the terms box ticked, the create button stays disabled. Both boxes are needed
        // before it can be tapped.
        assertFalse(create.screen.requireView().findViewById<android.view.View>(IdentityR.id.button_create).isEnabled)
        create.tapText("I agree that the videos I watch")
        create.tap(IdentityR.id.button_create)
        // The test ends when the SDK reports an authenticated session, which follows the
        // registration.
        create.waitFor { IdentitySDK.isAuthenticated }
    }
}
