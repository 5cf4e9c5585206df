/*
 * Robolectric tests of SDK start-up and email/password sign-in against IdentityServer. start()
 * calls startIdentity before each test, so every test begins from the server's loaded accounts and
 * a freshly started SDK. Each test reads its result from the coordinator's uiState and from
 * IdentitySDK.
 */
package com.cylara.identity

import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.responses.IdmServerErrorType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val page = EventParams(pageName = "Login")

    @Before
    fun start() {
        startIdentity()
    }

    @Test
    fun initStartsAnalyticsAndFlagsSoTheGatePasses() {
        // A null from this check is taken to mean the gate passes, and a fresh start has no one
        // signed in.
        assertNull(IdentitySDK.checkRemoteConfigAndLaunchDarklyInitiated())
        assertFalse(IdentitySDK.isAuthenticated)
    }

    @Test
    fun passwordLoginSignsInWithTheAccountsProfile() = runBlocking {
        val coordinator = requireIdentityKoin().get<EmailAuthCoordinator>()
        coordinator.login("reader@qualara.example", "Reading2024", page, optIns = emptyList())
        val state = coordinator.uiState.value.loginState
        assertTrue(state is LoginState.LoggedIn)
        assertTrue(IdentitySDK.isAuthenticated)
        // The given name comes from the loaded account, which shows the profile was fetched after
        // sign-in.
        assertEquals("Riley", IdentitySDK.profile?.givenName)
    }

    @Test
    fun wrongPasswordAndUnknownEmailAreTold() = runBlocking {
        val coordinator = requireIdentityKoin().get<EmailAuthCoordinator>()
        coordinator.login("reader@qualara.example", "Wrong2024", page, optIns = emptyList())
        // A wrong password and an unknown address give different error types, and neither starts a
        // session; a uiState that is not Error fails the cast.
        assertEquals(IdmServerErrorType.AuthenticationFailed, (coordinator.uiState.value as LoginUiState.Error).errorType)
        coordinator.login("nobody@qualara.example", "Reading2024", page, optIns = emptyList())
        assertEquals(IdmServerErrorType.ProfileNotFound, (coordinator.uiState.value as LoginUiState.Error).errorType)
        assertFalse(IdentitySDK.isAuthenticated)
    }
}
