package com.cylara.identity

import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in with a token from a third-party sign-in service. */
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
        // google-user-3 is already in the loaded accounts, so this signs in rather than registers.
        coordinator.continueWithGoogle("web", "google-user-3", null, page, false, emptyList())
        assertEquals("Gina", IdentitySDK.profile?.givenName)
        // Signed out first, so the register below starts without a session.
        IdentitySDK.logout(PageName.UNKNOWN)
        // Registered with the video consent, which the create page requires, the new user is signed in at once.
        coordinator.registerGoogle("web", page, "google-user-9", FirstPartyRegistrationData(firstName = "Gus"), vppaOptIn = true, optIns = emptyList())
        assertEquals("Gus", IdentitySDK.profile?.givenName)
    }
}
