/*
 * Robolectric tests that run account jobs against IdentityServer through the SDK's coordinators,
 * view models and repository, and through IdentitySDK itself. Before each test, start() calls
 * startIdentity, which reloads the server and starts the SDK again, then takes an
 * EmailAuthCoordinator from Koin. Most tests first sign in with login(), then act and read the
 * result from coordinator.uiState or from IdentitySDK's profile, token and isAuthenticated. Where
 * the SDK finishes its work later on the main looper, a test waits with idleUntil or idles the
 * looper itself before asserting.
 */
package com.cylara.identity

import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.coordinators.emailonly.BaseCreateProfileEmailOnlyCoordinator
import com.cylara.identity.coordinators.emailonly.OneTimeCodeAuthCoordinator
import com.cylara.identity.network.OTCReason
import com.cylara.identity.validator.EmailValidationState
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.UpdateProfileEventParams
import com.cylara.identity.network.api.NetworkResult
import com.cylara.identity.network.api.SessionApi
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.repository.IdmRepository
import com.cylara.identity.state.State
import com.mparticle.MParticle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.identity.IdentityServer

/** Register, profile, password, session and sign-out jobs of a signed-in account. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The analytics page context handed to every register and login call in these tests.
     */
    private val page = EventParams(pageName = "Create Profile")
    /**
     * Set again in start() before each test, so a test never sees the coordinator state of an
     * earlier one.
     */
    private lateinit var coordinator: EmailAuthCoordinator

    @Before
    fun start() {
        // The server's accounts and sessions are reloaded here, so an account made by one test is
        // gone in the next.
        startIdentity()
        // Fetched only after startIdentity has waited for IdentitySDK.isReady.
        coordinator = requireIdentityKoin().get()
    }

    /**
     * Defaults to the account the server loads with. runBlocking lets signInEventsReachAnalytics,
     * whose body is not a coroutine, call it as well.
     */
    private fun login(email: String = "reader@qualara.example", password: String = "Reading2024") = runBlocking {
        coordinator.login(email, password, page, optIns = emptyList())
    }

    @Test
    fun registerCreatesTheAccountAndSignsIn() = runBlocking {
        // Flips only if register calls its existing-account callback, which the second register
        // below is expected to do.
        var exists = false
        coordinator.register(page, "new@qualara.example", "Newcomer2024", FirstPartyRegistrationData(firstName = "Nia", zipCode = "90210"), { exists = true }, optIns = emptyList())
        // The first-party data lands in the profile: firstName becomes givenName and zipCode
        // becomes serviceZip.
        assertTrue(coordinator.uiState.value.loginState is LoginState.LoggedIn)
        assertEquals("Nia", IdentitySDK.profile?.givenName)
        assertEquals("90210", IdentitySDK.profile?.serviceZip)
        // Signs out so that the second register runs with no session, using the address that now
        // exists.
        IdentitySDK.logout(PageName.UNKNOWN)
        coordinator.register(page, "new@qualara.example", "Newcomer2024", FirstPartyRegistrationData(), { exists = true }, optIns = emptyList())
        assertTrue(exists)
    }

    @Test
    fun registrationOptInsAreKeptOnceAcrossSignIns() = runBlocking {
        coordinator.register(page, "optin@qualara.example", "Newcomer2024", FirstPartyRegistrationData(firstName = "Oli"), {}, optIns = listOf("newsletter"))
        // Opt-ins given at register are kept on the SDK.
        assertEquals(listOf("newsletter"), IdentitySDK.optIns)
        IdentitySDK.logout(PageName.UNKNOWN)
        coordinator.login("optin@qualara.example", "Newcomer2024", page, optIns = listOf("newsletter"))
        // Signing in again with the same opt-in must not add it a second time: the list stays at
        // one entry.
        assertEquals(listOf("newsletter"), IdentitySDK.optIns)
    }

    @Test
    fun emailOnlyRegistrationCreatesAnAccountThatSignsInByCode() = runBlocking {
        val emailOnly = requireIdentityKoin().get<BaseCreateProfileEmailOnlyCoordinator>()
        val state = emailOnly.register(page, "mailonly@qualara.example", EmailValidationState.IsEmail, FirstPartyRegistrationData(firstName = "Mo"), emptyList())
        // The state goes into the failure message, so a failed run shows which error came back.
        assertTrue(state.toString(), state is State.Success)
        // An email-only register creates the account but starts no session.
        assertFalse(IdentitySDK.isAuthenticated)
        val codes = requireIdentityKoin().get<OneTimeCodeAuthCoordinator>()
        codes.requestOneTimeCode("mailonly@qualara.example", OTCReason.AUTHENTICATION)
        // The code is the last six characters of the newest mail to that address, and
        // oneTimeCodeAuthId is the id that requestOneTimeCode left on the coordinator.
        codes.loginWithOneTimeCode(IdentityServer.mailbox("mailonly@qualara.example").last().takeLast(6), codes.oneTimeCodeAuthId, false, page, emptyList())
        assertEquals("Mo", IdentitySDK.profile?.givenName)
    }

    @Test
    fun registerRefusesAWeakPasswordAndABadAddress() = runBlocking {
        coordinator.register(page, "weak@qualara.example", "short", FirstPartyRegistrationData(), {}, optIns = emptyList())
        // The cast to Error fails the test outright if register ended in any other state.
        assertEquals(IdmServerErrorType.PasswordInvalid, (coordinator.uiState.value as LoginUiState.Error).errorType)
        coordinator.register(page, "not-an-address@nowhere", "Newcomer2024", FirstPartyRegistrationData(), {}, optIns = emptyList())
        // A malformed address gives an Error, although the test does not pin down its type.
        assertTrue(coordinator.uiState.value is LoginUiState.Error)
        assertFalse(IdentitySDK.isAuthenticated)
    }

    @Test
    fun logoutEndsTheSessionOnTheService() = runBlocking {
        login()
        // The token is kept so it can be checked on the service after logout.
        val token = IdentitySDK.authToken!!
        IdentitySDK.logout(PageName.UNKNOWN)
        assertFalse(IdentitySDK.isAuthenticated)
        val sessions = requireIdentityKoin().get<SessionApi>()
        // The service may end the session after logout returns, so validate is polled for up to 10
        // s until it reports an error.
        idleUntil { runBlocking { sessions.validate(token) is NetworkResult.Error } }
    }

    @Test
    fun updateProfileSendsTheChangesAndSyncKeepsThem() = runBlocking {
        login()
        val result = IdentitySDK.updateProfile(UpdateProfileEventParams("Manage Profile"), firstName = "Robin", city = "Albany")
        assertTrue(result is State.Success)
        // Fetches the profile again, so the asserts below see what the service stored and not just
        // local state.
        IdentitySDK.syncUserProfile()
        assertEquals("Robin", IdentitySDK.profile?.givenName)
        assertEquals("Albany", IdentitySDK.profile?.city)
        // A zip code of "1" is refused with State.Error.
        assertTrue(IdentitySDK.updateProfile(UpdateProfileEventParams("Manage Profile"), zipCode = "1") is State.Error)
    }

    @Test
    fun shippingAddressSaveKeepsTheStoredPhoneNumberUnformatted() = runBlocking {
        login()
        assertTrue(IdentitySDK.updateProfile(UpdateProfileEventParams("Manage Profile"), telephoneNumber = "5551234567") is State.Success)
        // parametersOf hands the page name to the view model's constructor through Koin.
        val shipping = requireIdentityKoin().get<com.cylara.identity.viewmodels.AddShippingAddressViewModel> { org.koin.core.parameter.parametersOf(PageName.ADD_SHIPPING_ADDRESS) }
        // The view model shows the stored digits formatted for display.
        assertEquals("(555) 123-4567", shipping.telephoneNumber.value)
        shipping.city.value = "Albany"
        shipping.save()
        // save() ends on the main looper, so the looper is idled until the state reaches Success
        // or Error.
        while (shipping.uiState.value !is State.Success && shipping.uiState.value !is State.Error) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(shipping.uiState.value.toString(), shipping.uiState.value is State.Success)
        IdentitySDK.syncUserProfile()
        assertEquals("Albany", IdentitySDK.profile?.city)
        // After the save, the service still holds the phone number as bare digits, not in its
        // displayed form.
        assertEquals("5551234567", IdentitySDK.profile?.telephoneNumber)
    }

    @Test
    fun updatePasswordNeedsTheOldOne() = runBlocking {
        login()
        val repository = requireIdentityKoin().get<IdmRepository>()
        // The old password is checked: a wrong one gives an Error and leaves the password as it
        // was.
        assertTrue(repository.updatePassword("Wrong2024", "Changed2025") is com.cylara.identity.network.NetworkResult.Error)
        assertTrue(repository.updatePassword("Reading2024", "Changed2025") is com.cylara.identity.network.NetworkResult.Success)
        IdentitySDK.logout(PageName.UNKNOWN)
        // Signing in with the new password shows that the change reached the service.
        login(password = "Changed2025")
        assertTrue(IdentitySDK.isAuthenticated)
    }

    @Test
    fun aSessionTheServiceForgotIsDroppedOnValidateAndSync() = runBlocking {
        login()
        // Reloading the server drops the session the client still holds.
        IdentityServer.load()
        assertFalse(IdentitySDK.validateSession())
        IdentitySDK.syncUserProfile()
        // When the service rejects the session during sync, the local profile is cleared.
        assertNull(IdentitySDK.profile)
    }

    @Test
    fun deleteProfileRemovesTheAccount() = runBlocking {
        login()
        assertTrue(SharedIdentitySDK.deleteProfileAndLogout("Manage Profile", "Profile", "None") is State.Success)
        assertFalse(IdentitySDK.isAuthenticated)
        login()
        // Signing in again with the same credentials finds no account.
        assertEquals(IdmServerErrorType.ProfileNotFound, (coordinator.uiState.value as LoginUiState.Error).errorType)
    }

    @Test
    fun signInEventsReachAnalytics() {
        login()
        // Reads the names of the events the MParticle instance has logged; there must be at least
        // one after signing in.
        val names = MParticle.getInstance()!!.loggedEvents.map { it.eventName }
        assertTrue(names.toString(), names.isNotEmpty())
    }
}
