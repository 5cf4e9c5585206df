/*
 * Checks which screen IdentityActivity starts on. The flow in IdentityArgs chooses between the
 * passwordless login fork and the create-profile options. A reset link resolved through the
 * manifest opens the new-password screen. startSignedOut clears any session left by earlier tests
 * in the same process.
 */
package com.cylara.identity.android

import android.content.Intent
import android.net.Uri
import com.cylara.identity.android.activity.IdentityActivity
import com.cylara.identity.android.fragments.CreateProfileOptionsFragment
import com.cylara.identity.android.fragments.LoginPasswordlessForkFragment
import com.cylara.identity.android.fragments.UpdatePasswordWithTokenFragment
import com.cylara.identity.android.integration.IdentityArgs
import com.cylara.identity.model.IdentityFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IdentityActivityTest {
    @Before
    fun start() {
        startSignedOut()
    }

    @Test
    fun theFlowPicksTheStartScreen() {
        assertTrue(IdentityScreens(IdentityArgs(flow = IdentityFlow.LOGIN)).screen is LoginPasswordlessForkFragment)
        val create = IdentityScreens(IdentityArgs(flow = IdentityFlow.CREATE_PROFILE))
        assertTrue(create.screen is CreateProfileOptionsFragment)
        // The options screen is also saved as an image under target/identity for visual checks.
        create.snapshot("create-profile-options")
    }

    @Test
    fun thePasswordResetLinkOpensTheNewPasswordScreen() {
        // The link carries the create-new-password deep-link kind with a token and a code.
        // Resolving it first proves the manifest sends it to IdentityActivity.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://profile.qualara.example/reset?idm_dl=create-new-password&token=t1&code=123456"))
            .setPackage(RuntimeEnvironment.getApplication().packageName)
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)
        assertEquals(IdentityActivity::class.java.name, resolved?.activityInfo?.name)
        // The intent is pointed at the resolved class, so the activity is built from the same
        // intent the system would deliver.
        val screens = IdentityScreens(link.setClassName(RuntimeEnvironment.getApplication(), resolved!!.activityInfo.name))
        assertTrue(screens.screen is UpdatePasswordWithTokenFragment)
    }
}
