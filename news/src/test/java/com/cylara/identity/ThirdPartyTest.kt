package com.cylara.identity

import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.coordinators.emailonly.OneTimeCodeAuthCoordinator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.OTCReason
import stubs.identity.IdentityServer
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.responses.IdmServerErrorType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in with a token from a third-party sign-in service, and the VPPA consent that sign-in may need. */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyTest {
    private val page = EventParams(pageName = "Login")

    @Before
    fun start() {
        startIdentity()
    }

    @Test
    fun aKnownGoogleUserSignsInAndANewOneRegisters() = runBlocking {
        val coordinator = requireIdentityKoin().get<ThirdPartyAuthCoordinator>()
        coordinator.continueWithGoogle("web", "google-user-3", null, page, false, emptyList())
        assertEquals("Gina", IdentitySDK.profile?.givenName)
        IdentitySDK.logout(PageName.UNKNOWN)
        coordinator.registerGoogle("web", page, "google-user-9", FirstPartyRegistrationData(firstName = "Gus"), optIns = emptyList())
        assertEquals("Gus", IdentitySDK.profile?.givenName)
    }

    @Test
    fun anExpiredConsentIsAskedForAgain() = runBlocking {
        val coordinator = requireIdentityKoin().get<EmailAuthCoordinator>()
        coordinator.login("viewer@qualara.example", "", page, optIns = emptyList())
        assertEquals(IdmServerErrorType.AuthenticationFailed, (coordinator.uiState.value as LoginUiState.Error).errorType)
        val codes = requireIdentityKoin().get<OneTimeCodeAuthCoordinator>()
        codes.requestOneTimeCode("viewer@qualara.example", OTCReason.AUTHENTICATION)
        val authId = codes.oneTimeCodeAuthId
        val code = IdentityServer.mailbox("viewer@qualara.example").last().takeLast(6)
        codes.loginWithOneTimeCode(code, authId, false, page, emptyList())
        assertEquals(IdmServerErrorType.VPPAExpired, (codes.loginState.value as LoginUiState.Error).errorType)
        codes.requestOneTimeCode("viewer@qualara.example", OTCReason.AUTHENTICATION)
        val again = codes.oneTimeCodeAuthId
        codes.loginWithOneTimeCode(IdentityServer.mailbox("viewer@qualara.example").last().takeLast(6), again, true, page, emptyList())
        assertTrue(codes.loginState.value.loginState is LoginState.LoggedIn)
    }
}
