/*
 * Tests login sharing between this app and a sister app, in both directions, inside one
 * Robolectric process. In the first test, a ContentProvider registered under the sister's package
 * plus ".provider" supplies a signed-in row. The login screen offers that row, and the tap sends
 * an intent to the sister package. The test then answers with a success intent carrying a token
 * fetched straight from the IdentityServer. In the second test, this app signs in, HomeActivity
 * receives the sister's start deep link, and confirming the dialog sends this app's token back.
 * The crossApp setting is global, so it is emptied after each test.
 */
package com.cylara.identity.android

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.requireIdentityKoin
import com.cylara.identity.android.fragments.LoginCrossAppFragment
import com.cylara.identity.android.integration.CrossAppContract
import com.cylara.identity.android.integration.IdentityArgs
import com.cylara.identity.android.models.SESSION_COLUMN_MATRIX
import com.cylara.identity.config.CrossAppInfo
import com.cylara.identity.model.IdentityFlow
import com.google.gson.JsonParser
import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.startApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.identity.IdentityServer
import java.net.HttpURLConnection
import java.net.URL

/** Login shared with a sister app of the same identity service, both ways. */
@RunWith(RobolectricTestRunner::class)
class CrossAppTest {

    /** The sister app's provider: its signed-in profile, as the identity SDK in that app lists it. */
    class SisterApp : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the same single row, whatever the uri, projection or selection. The
         * row is laid out in SESSION_COLUMN_MATRIX column order, with the sister package first and
         * then the account's email and name.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(SESSION_COLUMN_MATRIX).apply { addRow(arrayOf<Any>(SISTER, "reader@qualara.example", "Riley Reader", 1_700_000_000L)) }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes change nothing here: inserts give null, and deletes and updates report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @Before
    fun start() = startSignedOut()

    @After
    fun forgetTheSister() {
        // IdentityMobileConfig is process-wide, so leaving the sister configured would carry it
        // into later tests.
        IdentityMobileConfig.crossApp = emptyList()
    }

    @Test
    fun aSisterAppsSessionSignsInHere() {
        // The sister's package is the middle argument. It has to match the authority the provider
        // is registered under, without the ".provider" suffix.
        IdentityMobileConfig.crossApp = listOf(CrossAppInfo("", SISTER, ""))
        Robolectric.setupContentProvider(SisterApp::class.java, "$SISTER.provider")
        val screens = IdentityScreens(IdentityArgs(flow = IdentityFlow.LOGIN))
        // The account's email is shown masked on the continue button. Waiting on that text proves
        // the provider's row reached the screen, not just that the cross-app screen opened.
        screens.waitFor { screens.screen is LoginCrossAppFragment && "Continue as r****r@q****a.example" in screens.texts() }
        screens.tap(R.id.button_continue)
        // The tap does not sign in by itself. It starts an activity in the sister package, and the
        // request data in that intent names this app as the one asking.
        val request = shadowOf(screens.activity).nextStartedActivity
        assertEquals(SISTER, request.`package`)
        assertEquals(RuntimeEnvironment.getApplication().packageName, CrossAppContract.getRequestData(request)?.packageName)
        // The sister app, signed in to the same service, answers with its session.
        val answer = Intent(Intent.ACTION_VIEW, Uri.parse(CrossAppContract.RESULT_DEEP_LINK))
            .putExtra(CrossAppContract.RESULT_APP_DATA, CrossAppContract.CrossAppResult.Success(sisterSession()))
            .setPackage(RuntimeEnvironment.getApplication().packageName)
        // Checks that the manifest routes the result deep link to the identity activity, because
        // calling newIntent on the controller directly would skip that routing.
        assertEquals(screens.activity.javaClass.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(answer, 0)?.activityInfo?.name)
        screens.controller.newIntent(answer)
        // Sign-in follows the new intent asynchronously, so the test waits instead of asserting at
        // once.
        screens.waitFor { IdentitySDK.isAuthenticated }
        assertEquals("Riley", IdentitySDK.profile?.givenName)
    }

    @Test
    fun aSisterAppsRequestGetsThisSessionOnceTheUserAgrees() {
        val home = Robolectric.buildActivity(HomeActivity::class.java, startApp()).setup()
        // Signs in through the email coordinator first, so there is a session to share.
        runBlocking { requireIdentityKoin().get<EmailAuthCoordinator>().login("reader@qualara.example", "Reading2024", EventParams(pageName = "Login"), optIns = emptyList()) }
        val request = Intent(Intent.ACTION_VIEW, Uri.parse(CrossAppContract.START_DEEP_LINK))
            .putExtra(CrossAppContract.REQUEST_APP_DATA, CrossAppContract.CrossAppMessage(SISTER, "Sister"))
            .setPackage(RuntimeEnvironment.getApplication().packageName)
        // As with the result link above, this proves the start deep link resolves to HomeActivity
        // before it is delivered by hand.
        assertEquals(HomeActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(request, 0)?.activityInfo?.name)
        home.newIntent(request)
        // Confirms the consent dialog that the request raises. The looper is then idled so that
        // the answer intent gets started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val answer = shadowOf(home.get()).nextStartedActivity
        assertEquals(SISTER, answer.`package`)
        // The token handed back must be exactly the token this app holds now.
        assertEquals(IdentitySDK.authToken, (CrossAppContract.getResult(answer) as CrossAppContract.CrossAppResult.Success).token)
    }

    private fun sisterSession(): String {
        // Logs in over plain HTTP, with the credentials sent as headers and without going through
        // the SDK. The reply is parsed as JSON, and session.tokenId is taken from it.
        val login = URL(IdentityServer.baseUrl() + "api/profile/email/session").openConnection() as HttpURLConnection
        login.setRequestProperty("X-IDM-Username", "reader@qualara.example")
        login.setRequestProperty("X-IDM-Password", "Reading2024")
        return JsonParser.parseString(login.inputStream.reader().readText()).asJsonObject.getAsJsonObject("session")["tokenId"].asString
    }

    private companion object {
        const val SISTER = "com.qualara.sister"
    }
}
