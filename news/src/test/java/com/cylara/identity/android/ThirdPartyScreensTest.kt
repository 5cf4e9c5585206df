/*
 * Taps each third-party button on the login screen, with the test supplying the outside service's
 * part. Google uses an account saved on the device, and Facebook uses a device account set through
 * com.facebook.deviceAccount. For Apple, the test answers the web page by calling the WebView
 * client's redirect handling directly. Every path ends with a signed-in profile checked by first
 * name. The after hook resets the device accounts, because they outlive a single test.
 */
package com.cylara.identity.android

import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.android.fragments.VPPAReOptInFragment
import com.cylara.identity.android.integration.IdentityArgs
import com.cylara.identity.model.IdentityFlow
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Base64

/** Sign-in through Google, Facebook and Apple from the login screen, the outside services played by the device and the test. */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyScreensTest {
    private lateinit var screens: IdentityScreens

    @Before
    fun start() {
        startSignedOut()
        screens = IdentityScreens(IdentityArgs(flow = IdentityFlow.LOGIN))
    }

    @After
    fun signOutOfTheDevice() {
        // The Facebook device account is process-wide state, so it is cleared before the next
        // test.
        com.facebook.deviceAccount = null
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd()
    }

    /**
     * Waits for the SDK to be signed in, then uses the profile's given name to tell which account
     * it was.
     */
    private fun signedInAs(firstName: String) {
        screens.waitFor { IdentitySDK.isAuthenticated }
        assertEquals(firstName, IdentitySDK.profile?.givenName)
    }

    @Test
    fun googleTellsItsFailureAndSignsInTheDevicesAccount() {
        // Without Google Play services the sign-in fails and says so.
        screens.tap(R.id.button_continue_google)
        // With no saved account, the failure shows up as the generic unknown-error string.
        screens.waitFor { screens.texts().contains(screens.activity.getString(R.string.identity_error_unknown)) }
        assertFalse(IdentitySDK.isAuthenticated)
        // An account that signed in to this app on the device before (kept where Play services'
        // sign-in keeps it) is taken at once.
        val account = GoogleSignInAccount.zab("""{"id":"google-user-3","tokenId":"google-user-3","email":"gina@qualara.example","expirationTime":${Long.MAX_VALUE / 2000},"obfuscatedIdentifier":"google-user-3","grantedScopes":[]}""")!!
        // Saved with the default sign-in options. The second tap then signs in with this account,
        // with no further steps.
        zbn.zbc(screens.activity).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        screens.tap(R.id.button_continue_google)
        signedInAs("Gina")
    }

    @Test
    fun facebookSignsInTheDevicesAccount() {
        com.facebook.deviceAccount = "facebook-user-1" to "reader@qualara.example"
        screens.tap(R.id.button_continue_facebook)
        signedInAs("Riley")
    }

    @Test
    fun anAccountWithoutVideoConsentReviewsTheTermsThenSignsIn() {
        // This account has not given video consent yet, so sign-in stops on the re-opt-in screen
        // instead of finishing.
        com.facebook.deviceAccount = "facebook-user-2" to "viewer@qualara.example"
        screens.tap(R.id.button_continue_facebook)
        screens.waitFor { screens.screen is VPPAReOptInFragment }
        assertTrue(screens.texts().contains(screens.activity.getString(R.string.identity_vppa_re_opt_in_title)))
        // The consent is ticked by tapping its shown text, and continue is tapped only once it
        // becomes enabled.
        screens.tapText("I agree that the videos I watch")
        screens.snapshot("vppa-re-opt-in")
        screens.tap(R.id.button_continue)
        signedInAs("Val")
        // The consent is recorded: the next sign-in goes straight in.
        runBlocking { IdentitySDK.logout("Test", "Test") }
        // A fresh screen after logout. The same device account now goes straight in, with no
        // consent screen.
        screens = IdentityScreens(IdentityArgs(flow = IdentityFlow.LOGIN))
        screens.tap(R.id.button_continue_facebook)
        signedInAs("Val")
    }

    @Test
    fun applesPageHandsItsTokenBackThroughTheRedirect() {
        screens.tap(R.id.button_continue_apple)
        // The Apple page opens in a dialog, and the WebView is the first child of that dialog's
        // content root.
        val page = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("https://appleid.apple.com/auth/authorize?client_id=com.qualara.enews.signin&"))
        // The token's middle part is unpadded base64url JSON naming the Apple user and an email.
        // The outer two parts are fixed text.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"sub":"apple-user-1","email":"reader@qualara.example"}""".toByteArray())
        val redirect = Uri.parse("${IdentityMobileConfig.appleRedirectUri}?id_token=e30.$payload.sig")
        // Calling the client's override hook, as the WebView would on a redirect, passes the
        // id_token in the redirect URL to the app.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "POST"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The email in the token belongs to the Riley account, so the test expects that existing
        // profile.
        signedInAs("Riley")
    }
}
