/*
 * Drives the identity screens under Robolectric from a signed-out start, checking sign-up,
 * email-only registration, password reset and profile editing end to end. Each test builds an
 * IdentityScreens host for one IdentityFlow, taps and types into views by id or by text, and gates
 * each next step on a waitFor condition about the shown fragment, IdentitySDK state or an
 * IdentityServer mailbox. One-time codes and reset links are read from the last mail in a mailbox,
 * so the step that sends the mail must come before the read. logIn goes through
 * EmailAuthCoordinator directly, bypassing the screens, for tests that need a signed-in reader.
 */
package com.cylara.identity.android

import android.content.Intent
import android.net.Uri
import android.widget.NumberPicker
import com.cylara.identity.android.activity.IdentityActivity
import com.cylara.identity.android.dialog.YearPickerDialogFragment
import com.cylara.identity.android.fragments.CompleteProfileFragment
import com.cylara.identity.android.fragments.CreateProfileEmailOnlyFragment
import com.cylara.identity.android.fragments.CreateProfileEmailOnlySuccessFragment
import com.cylara.identity.android.fragments.CreateProfileFirstPartyFragment
import com.cylara.identity.android.fragments.ForgotPasswordFragment
import com.cylara.identity.android.fragments.ManageProfileFragment
import com.cylara.identity.android.fragments.OneTimeCodePasswordlessFragment
import com.cylara.identity.android.fragments.SuccessFragment
import com.cylara.identity.android.fragments.UpdatePasswordWithTokenFragment
import com.cylara.identity.android.fragments.UpdateProfileFragment
import com.cylara.identity.android.integration.IdentityArgs
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.model.IdentityFlow
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.requireIdentityKoin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.identity.IdentityServer

@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    /**
     * startSignedOut runs before each test, so any sign-in a test needs must be done inside that
     * test.
     */
    @Before
    fun start() {
        startSignedOut()
    }

    /**
     * runBlocking runs the suspending login to completion on the test thread before the assertion
     * reads isAuthenticated; the empty optIns list sends no opt-in choices.
     */
    private fun logIn(email: String, password: String) = runBlocking {
        requireIdentityKoin().get<EmailAuthCoordinator>().login(email, password, EventParams(pageName = "Login"), optIns = emptyList())
        assertTrue(IdentitySDK.isAuthenticated)
    }

    /**
     * Both consent boxes are ticked before the create button is tapped, and saving a first name
     * must show up in IdentitySDK.profile.
     */
    @Test
    fun createProfileWithEmailSignsTheNewUserIn() {
        val screens = IdentityScreens(IdentityArgs(flow = IdentityFlow.CREATE_PROFILE))
        screens.tap(R.id.create_profile_with_email)
        screens.waitFor { screens.screen is CreateProfileFirstPartyFragment }
        screens.type(R.id.email_input, "newcomer@qualara.example")
        screens.type(R.id.password_input, "Newcomer2024")
        screens.tapText("I agree to the Terms of Use")
        screens.tapText("I agree that the videos I watch")
        screens.snapshot("create-profile-with-email")
        screens.tap(R.id.button_create_profile)
        // Authentication is asserted here, before the profile is completed, so the sign-in comes
        // from creating the account itself.
        screens.waitFor { screens.screen is CompleteProfileFragment }
        assertTrue(IdentitySDK.isAuthenticated)
        screens.type(R.id.first_name, "Nova")
        screens.snapshot("complete-profile")
        screens.tap(R.id.button_save_profile)
        screens.waitFor { IdentitySDK.profile?.givenName == "Nova" }
    }

    @Test
    fun emailOnlyRegistrationThroughTheSdksEntryThenLogsInByEmail() {
        // This flow starts straight on the email-only screen, with no choice screen to tap through
        // first.
        val screens = IdentityScreens(IdentityArgs(flow = IdentityFlow.CREATE_PROFILE_EMAIL_ONLY))
        screens.waitFor { screens.screen is CreateProfileEmailOnlyFragment }
        screens.type(R.id.email_input, "solo@qualara.example")
        screens.tapText("I agree to the Terms of Use")
        screens.snapshot("create-profile-email-only")
        screens.tap(R.id.button_sign_up)
        screens.waitFor { screens.screen is CreateProfileEmailOnlySuccessFragment }
        screens.snapshot("create-profile-email-only-success")
        // Its button asks for a one-time code that logs in, and says so.
        assertTrue(screens.texts().containsAll(listOf("Email me a one-time code", "Your profile is ready. Log in with a one-time code sent to your email.")))
        screens.tap(R.id.button_login)
        screens.waitFor { screens.screen is OneTimeCodePasswordlessFragment }
        // The code is the first run of six digits in the newest mail; the !! fails the test if the
        // mail has no such run.
        screens.type(R.id.one_time_code_input, Regex("\\d{6}").find(IdentityServer.mailbox("solo@qualara.example").last())!!.value)
        screens.tap(R.id.submit_button)
        screens.waitFor { IdentitySDK.isAuthenticated }
        assertEquals("solo@qualara.example", IdentitySDK.profile?.mail)
    }

    @Test
    fun forgotPasswordMailsALinkThatSetsANewPassword() {
        val screens = IdentityScreens(IdentityArgs(flow = IdentityFlow.LOGIN))
        screens.tap(R.id.having_trouble_logging_in_link)
        screens.tap(R.id.button_log_in_password)
        screens.tap(R.id.forgot_password_tv)
        screens.waitFor { screens.screen is ForgotPasswordFragment }
        screens.type(R.id.email_input, "reader@qualara.example")
        screens.tap(R.id.button_continue)
        // The mailbox is polled rather than the screen, so the test goes on only once the reset
        // mail has been sent.
        screens.waitFor { IdentityServer.mailbox("reader@qualara.example").isNotEmpty() }
        screens.snapshot("forgot-password-sent")

        // The reset link is the first https run of non-space characters in the newest mail.
        val link = Regex("https://\\S+").find(IdentityServer.mailbox("reader@qualara.example").last())!!.value
        // A second IdentityScreens starts from a VIEW intent that carries the link and is aimed at
        // IdentityActivity, and it must open directly on the token-based password screen.
        val reset = IdentityScreens(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), IdentityActivity::class.java))
        assertTrue(reset.screen is UpdatePasswordWithTokenFragment)
        reset.type(R.id.password_input, "Rereading2025")
        reset.tap(R.id.button_continue)
        reset.waitFor { reset.screen is SuccessFragment }
        reset.snapshot("new-password-success")
        // Logging in with the new password shows that the reset took effect, because logIn asserts
        // that the user is authenticated.
        logIn("reader@qualara.example", "Rereading2025")
    }

    @Test
    fun manageProfileShowsTheProfileAndUpdatesIt() {
        // Signs in first; the manage flow then opens on ManageProfileFragment, and the saved name
        // appears only after the profile loads.
        logIn("reader@qualara.example", "Reading2024")
        val screens = IdentityScreens(IdentityArgs(flow = IdentityFlow.MANAGE_PROFILE))
        assertTrue(screens.screen is ManageProfileFragment)
        screens.waitFor { "Riley" in screens.texts().joinToString() }
        screens.snapshot("manage-profile")
        screens.tap(R.id.edit_button)
        screens.waitFor { screens.screen is UpdateProfileFragment }
        screens.type(R.id.first_name, "Rowan")
        screens.tap(R.id.button_save_profile)
        screens.waitFor { IdentitySDK.profile?.givenName == "Rowan" }
        screens.snapshot("manage-profile-updated")
    }

    @Test
    fun theBirthYearPickerKeepsItsYearWhenTheSystemMakesItAgain() {
        // Same route as the previous test up to the update screen, so the picker is shown over a
        // real UpdateProfileFragment.
        logIn("reader@qualara.example", "Reading2024")
        val screens = IdentityScreens(IdentityArgs(flow = IdentityFlow.MANAGE_PROFILE))
        screens.waitFor { "Riley" in screens.texts().joinToString() }
        screens.tap(R.id.edit_button)
        screens.waitFor { screens.screen is UpdateProfileFragment }
        // The app's field settings hide the birth year, so the picker opens as its field would open it.
        YearPickerDialogFragment.show(1990, screens.screen.childFragmentManager)
        // picked walks two levels of child fragment managers below the activity's fragments,
        // because the dialog hangs off the update screen's child manager. It returns the label at
        // the picker's current value, or null while there is not exactly one picker dialog.
        fun picked() = screens.controller.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<YearPickerDialogFragment>().singleOrNull()
            ?.dialog?.findViewById<NumberPicker>(R.id.year_picker)?.let { it.displayedValues[it.value] }
        screens.waitFor { picked() == "1990" }
        // As when the device turns: the open picker is made again from its state.
        screens.controller.recreate()
        assertEquals("1990", picked())
    }
}
