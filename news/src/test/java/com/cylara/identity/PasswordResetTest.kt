/*
 * Runs the forgot-password flow end to end. The reset coordinator mails a link, and the link text
 * is parsed back into a CreateNewPassword deep link. Its code and token then go to the repository
 * to set a password. The second test shows the server refusing a wrong code without spending the
 * link, then accepting the right code exactly once.
 */
package com.cylara.identity

import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.coordinators.ResetPasswordCoordinatorInterface
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.deeplink.Deeplink
import com.cylara.identity.deeplink.DeeplinkParser
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.repository.IdmRepositoryMobile
import com.cylara.identity.state.State
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.identity.IdentityServer

/** Forgot password: the mailed link opens the reset, whose new password then signs in. */
@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {
    private val email = "reader@qualara.example"

    @Before
    fun start() {
        startIdentity()
    }

    private fun mailedLink(): Deeplink.CreateNewPassword = runBlocking {
        val reset = requireIdentityKoin().get<ResetPasswordCoordinatorInterface>()
        reset.setEmail(email)
        reset.sendResetPasswordEmail()
        assertTrue(reset.state.value is State.Success)
        // The link is everything after the first ": " in the newest mail. The cast fails the test
        // if the parser yields any other kind of deep link.
        DeeplinkParser.parse(IdentityServer.mailbox(email).last().substringAfter(": ")) as Deeplink.CreateNewPassword
    }

    @Test
    fun theMailedLinkSetsANewPassword() = runBlocking {
        val link = mailedLink()
        val repository = requireIdentityKoin().get<IdmRepositoryMobile>()
        assertTrue(repository.createNewPassword("Renewed2025", link.code, link.token) is NetworkResult.Success)
        // Setting the new password also leaves the SDK signed in. It is logged out so that an
        // ordinary email login can prove the new password works.
        assertTrue(IdentitySDK.isAuthenticated)
        IdentitySDK.logout(com.cylara.identity.mparticle.params.PageName.UNKNOWN)
        requireIdentityKoin().get<EmailAuthCoordinator>().login(email, "Renewed2025", EventParams(pageName = "Login"), optIns = emptyList())
        assertTrue(IdentitySDK.isAuthenticated)
    }

    @Test
    fun aWrongCodeIsRefusedAndALinkWorksOnce() = runBlocking {
        val link = mailedLink()
        val repository = requireIdentityKoin().get<IdmRepositoryMobile>()
        // The wrong code fails yet leaves the token usable, since the next call with the real code
        // succeeds. The third call shows that a used link is refused, even with a different
        // password.
        assertTrue(repository.createNewPassword("Renewed2025", "999999", link.token) is NetworkResult.Error)
        assertTrue(repository.createNewPassword("Renewed2025", link.code, link.token) is NetworkResult.Success)
        assertTrue(repository.createNewPassword("Another2025", link.code, link.token) is NetworkResult.Error)
    }
}
