/*
 * Drives the login screens the way a user would, through IdentityScreens, against the
 * IdentityServer. A test types an email, taps continue, reads the one-time code from the mailbox
 * and submits it, or it takes the trouble-signing-in path to the password form. Every test starts
 * signed out on a fresh LOGIN flow. Each tap is followed by a waitFor, because navigation and
 * server replies arrive asynchronously. Outcomes are read from the activity's IdentityResult or
 * the SDK's flag, and snapshot saves images of the screens along the way.
 */
package com.cylara.identity.android

import android.widget.TextView
import com.cylara.identity.android.fragments.CreatePasskeyFragment
import com.cylara.identity.android.fragments.CreatePasskeySuccessFragment
import com.cylara.identity.android.fragments.HavingTroubleLoggingInFragment
import com.cylara.identity.android.fragments.LoginWithPasswordFragment
import com.cylara.identity.android.fragments.OneTimeCodePasswordlessFragment
import com.cylara.identity.android.integration.IdentityArgs
import com.cylara.identity.android.integration.IdentityResult
import com.cylara.identity.android.view.FormTextField
import com.cylara.identity.model.IdentityFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.identity.IdentityServer

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    /**
     * Rebuilt before every test, so each test starts on the first login screen.
     */
    private lateinit var screens: IdentityScreens

    @Before
    fun start() {
        startSignedOut()
        screens = IdentityScreens(IdentityArgs(flow = IdentityFlow.LOGIN))
    }

    private fun requestCode(email: String) {
        screens.type(R.id.email_input, email)
        screens.tap(R.id.button_continue_email)
        // Returns only once the code screen shows, so mailedCode can read the newest mail straight
        // after.
        screens.waitFor { screens.screen is OneTimeCodePasswordlessFragment }
    }

    /**
     * Takes the first run of six digits in the newest mail, so "Your code: 482913" gives "482913".
     * The !! fails the test when no such run exists.
     */
    private fun mailedCode(email: String) = Regex("\\d{6}").find(IdentityServer.mailbox(email).last())!!.value

    @Test
    fun oneTimeCodeLogsInAndHandsTheProfileBack() {
        screens.snapshot("login")
        requestCode("reader@qualara.example")
        screens.snapshot("login-one-time-code")
        screens.type(R.id.one_time_code_input, mailedCode("reader@qualara.example"))
        screens.tap(R.id.submit_button)
        screens.waitFor { screens.screen is CreatePasskeyFragment }
        // Declines the passkey offer through the secondary link. The activity then finishes and
        // hands the profile back.
        screens.tapLink(R.id.secondary_link)
        screens.waitFor { screens.activity.isFinishing }
        assertEquals("Riley", (screens.result as IdentityResult.Authenticated).firstName)
    }

    @Test
    fun aPasskeyMadeAfterSignInLogsInAndOneTheServiceDoesNotKnowIsRefused() {
        requestCode("reader@qualara.example")
        screens.type(R.id.one_time_code_input, mailedCode("reader@qualara.example"))
        screens.tap(R.id.submit_button)
        screens.waitFor { screens.screen is CreatePasskeyFragment }
        screens.snapshot("create-passkey")
        // Accepts the passkey offer. The later automatic sign-in depends on this passkey existing
        // on the device.
        screens.tap(R.id.button_primary)
        screens.waitFor { screens.screen is CreatePasskeySuccessFragment }
        screens.snapshot("create-passkey-success")
        runBlocking { IdentitySDK.logout("Test", "Test") }
        // The login page offers the device's passkey at once; the service checks what it signed.
        val again = IdentityScreens(IdentityArgs(flow = IdentityFlow.LOGIN))
        // There are no taps here: opening the login flow is enough for the activity to finish
        // signed in.
        again.waitFor { again.activity.isFinishing }
        assertEquals("Riley", (again.result as IdentityResult.Authenticated).firstName)
        runBlocking { IdentitySDK.logout("Test", "Test") }
        // A service that does not know the passkey refuses it, and the page says so.
        IdentityServer.load()
        val refused = IdentityScreens(IdentityArgs(flow = IdentityFlow.LOGIN))
        // Here success means the error text becoming visible, not the activity finishing.
        refused.waitFor { refused.screen.requireView().findViewById<TextView>(R.id.error_tv).isShown }
        refused.snapshot("login-passkey-refused")
        assertFalse(IdentitySDK.isAuthenticated)
    }

    @Test
    fun aWrongCodeIsToldAndKeepsTheUserOut() {
        requestCode("reader@qualara.example")
        // Uses the same guess rule as the coordinator test, so the typed code can never match the
        // mailed one.
        screens.type(R.id.one_time_code_input, if (mailedCode("reader@qualara.example") == "000000") "111111" else "000000")
        screens.tap(R.id.submit_button)
        // The message must mention "code" and also one of "not valid", "incorrect" or "expired",
        // matched without regard to case, so small changes in wording still pass.
        screens.waitFor { !screens.activity.isFinishing && screens.texts().any { it.contains("code", ignoreCase = true) && it.contains("not valid|incorrect|expired".toRegex(RegexOption.IGNORE_CASE)) } }
        screens.snapshot("login-wrong-code")
        assertFalse(IdentitySDK.isAuthenticated)
        assertFalse(screens.activity.isFinishing)
    }

    @Test
    fun passwordLoginTellsAWrongPasswordThenLogsIn() {
        // Password login is reached through the trouble-signing-in screen, not from the first
        // login page.
        screens.tap(R.id.having_trouble_logging_in_link)
        screens.waitFor { screens.screen is HavingTroubleLoggingInFragment }
        screens.tap(R.id.button_log_in_password)
        screens.waitFor { screens.screen is LoginWithPasswordFragment }
        screens.type(R.id.email_input, "reader@qualara.example")
        screens.type(R.id.password_input, "Wrong20245")
        screens.tap(R.id.button_login)
        screens.waitFor { screens.texts().any { it.contains("password", ignoreCase = true) && it.contains("incorrect|invalid|wrong".toRegex(RegexOption.IGNORE_CASE)) } }
        screens.snapshot("login-wrong-password")
        assertFalse(IdentitySDK.isAuthenticated)
        // Retyping into the same form after the error shows that the form stays usable for another
        // attempt.
        screens.type(R.id.password_input, "Reading2024")
        screens.tap(R.id.button_login)
        screens.waitFor { screens.activity.isFinishing }
        assertTrue(screens.result is IdentityResult.Authenticated)
    }

    @Test
    fun anEmptyEmailShowsTheFieldsOwnError() {
        // An email is typed and then cleared, so validation runs on a change to empty. The error
        // is read from the field itself, and the continue button must stay disabled.
        screens.type(R.id.email_input, "reader")
        screens.type(R.id.email_input, "")
        val field = screens.screen.requireView().findViewById<FormTextField>(R.id.email_input)
        assertTrue(field.isErrorVisible)
        assertEquals("Please enter a valid email", field.errorMessage)
        assertFalse(screens.screen.requireView().findViewById<android.view.View>(R.id.button_continue_email).isEnabled)
    }
}
