/*
 * Exercises the one-time-code sign-in coordinator against the IdentityServer from the stubs
 * package. Each test starts the SDK and asks for a code for one account. It then reads that code
 * from the account's mailbox and submits it together with the auth id the coordinator kept. The
 * checks read the coordinator's loginState and isOneTimeCodeValid values and the global
 * IdentitySDK.isAuthenticated flag, so requestCode must run before any loginWithOneTimeCode call.
 */
package com.cylara.identity

import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.coordinators.emailonly.OneTimeCodeAuthCoordinator
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.responses.IdmServerErrorType
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.identity.IdentityServer

/** Passwordless sign-in with a one-time code sent by mail. */
@RunWith(RobolectricTestRunner::class)
class OneTimeCodeTest {
    private val email = "reader@qualara.example"
    private val page = EventParams(pageName = "One Time Code")
    private lateinit var coordinator: OneTimeCodeAuthCoordinator

    @Before
    fun start() {
        startIdentity()
        // The coordinator is taken from the container only after startIdentity has run in this
        // hook.
        coordinator = requireIdentityKoin().get()
    }

    private fun requestCode(): Pair<String, String> = runBlocking {
        coordinator.requestOneTimeCode(email, OTCReason.AUTHENTICATION)
        // The auth id is read after the request returns, so it belongs to this code. The code is
        // the last six characters of the newest mail, so a mail ending in "...482913" yields
        // "482913".
        coordinator.oneTimeCodeAuthId to IdentityServer.mailbox(email).last().takeLast(6)
    }

    @Test
    fun theMailedCodeSignsIn() = runBlocking {
        val (authId, code) = requestCode()
        coordinator.loginWithOneTimeCode(code, authId, false, page, emptyList())
        assertTrue(coordinator.loginState.value.loginState is LoginState.LoggedIn)
        assertTrue(IdentitySDK.isAuthenticated)
    }

    @Test
    fun aWrongCodeKeepsTheAuthContextForAnotherTry() = runBlocking {
        val (authId, code) = requestCode()
        // Picks a guess that cannot equal the mailed code: if the code happens to be 000000 the
        // guess is 111111, otherwise it is 000000.
        coordinator.loginWithOneTimeCode(if (code == "000000") "111111" else "000000", authId, false, page, emptyList())
        // The error carries the same auth id, which is why the next call can reuse it with the
        // right code and still sign in.
        assertEquals(IdmServerErrorType.AuthenticationFailedOneTimeCode(authId), (coordinator.loginState.value as LoginUiState.Error).errorType)
        coordinator.loginWithOneTimeCode(code, authId, false, page, emptyList())
        assertTrue(IdentitySDK.isAuthenticated)
    }

    @Test
    fun anExpiredCodeIsRefusedAndMarkedInvalid() = runBlocking {
        val (authId, code) = requestCode()
        // Moving the server's clock on eleven minutes makes the code expired, while the code and
        // auth id are otherwise correct.
        IdentityServer.advanceClock(Duration.ofMinutes(11))
        coordinator.loginWithOneTimeCode(code, authId, false, page, emptyList())
        assertEquals(IdmServerErrorType.OneTimeCodeInvalidAuthContext, (coordinator.loginState.value as LoginUiState.Error).errorType)
        // Unlike the wrong-code case, where the same auth context stays usable, expiry also turns
        // the validity flag off.
        assertFalse(coordinator.isOneTimeCodeValid.value)
        assertFalse(IdentitySDK.isAuthenticated)
    }
}
