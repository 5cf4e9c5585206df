/*
 * Tracks the signed-in user's authentication state as a StateFlow, seeding it from values stored
 * in SharedSettingsHelper and updating it from profile calls to IdmRepository and session checks
 * in SessionRepository. The plain getters read the stored settings directly, so they can differ
 * from the flow's state until a login or fetch updates it. Each profile-calling suspend method
 * first moves the current state to its loading form, then replaces it with Authenticated,
 * Unauthenticated or Error depending on the network result.
 */
package com.cylara.identity.coordinators

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.ext.ProfileExtensions
import com.cylara.identity.model.FlowCompletionStatus
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.repository.IdmRepository
import com.cylara.identity.repository.SessionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.Instant

class UserAuthenticationCoordinator(
    private val sharedSettingsHelper: SharedSettingsHelper,
    private val idmRepository: IdmRepository,
    private val sessionRepository: SessionRepository,
    private val remoteConfigDataSource: RemoteConfigDataSource
) {

    /**
     * Lazy, so initialState reads the stored settings on first access rather than at construction.
     */
    private val mutableState: MutableStateFlow<AuthenticationState> by lazy {
        MutableStateFlow(initialState())
    }
    /**
     * Read-only view of the same flow, so collectors see every value the methods below assign.
     */
    val state: StateFlow<AuthenticationState> by lazy { mutableState }

    val authToken: String?
        get() = sharedSettingsHelper.token

    val isAuthenticated: Boolean
        get() = sharedSettingsHelper.isAuthenticated

    val profile: ProfileModel?
        get() = sharedSettingsHelper.profile

    val signUpCompletionStatus: FlowCompletionStatus?
        get() = sharedSettingsHelper.signUpCompletionStatus

    val completeProfileCompletionStatus: FlowCompletionStatus?
        get() = sharedSettingsHelper.completeProfileCompletionStatus

    /**
     * Returns null when no profile is stored; otherwise true only if the profile passes both
     * remote-config checks, and && skips the shipping check once the first one fails.
     */
    fun isUserProfileValid(): Boolean? {
        return profile?.let { profile ->
            with(ProfileExtensions) {
                profile.meetsRequirements(remoteConfigDataSource.firstPartyDataInputConfiguration()) &&
                        profile.meetsShippingRequirements(remoteConfigDataSource.shippingAddressConfiguration())
            }
        }
    }

    val authenticationDatetime: Instant?
        get() = sharedSettingsHelper.authenticationDatetime

    val optIns: List<String>?
        get() = sharedSettingsHelper.optIns

    // sets state to logged out
    internal fun logout() {
        mutableState.value = AuthenticationState.Unauthenticated
    }

    // sets state to logged in
    internal fun login(
        profile: ProfileModel,
    ) {
        mutableState.value = AuthenticationState.Authenticated(
            profile = profile
        )
    }

    internal suspend fun loginWithToken(
        sessionToken: String?
    ) {
        // The loading form is shown only while the request runs; one of the assignments below
        // always replaces it.
        mutableState.value = mutableState.value.asLoading

        val result = idmRepository.getProfile(sessionToken)

        if (result is NetworkResult.Success) {
            val profile = result.data.result

            login(
                profile = profile
            )

            return
        }

        // Any non-success result ends here, so a failed token login leaves the user
        // Unauthenticated rather than in an Error state.
        mutableState.value = AuthenticationState.Unauthenticated
    }

    // fetch profile from idm
    // updates state with profile details
    internal suspend fun fetchProfile(): AuthenticationState {
        // Skips the network call entirely when the stored flag says the user is not signed in.
        if (!isAuthenticated) {
            mutableState.value = AuthenticationState.Unauthenticated
            return AuthenticationState.Unauthenticated
        }

        mutableState.value = mutableState.value.asLoading

        // Snapshot of the stored profile taken before the request, used as a fallback if the fetch
        // fails.
        val profileSaved = profile

        val result = idmRepository.getProfile()

        if (result is NetworkResult.Success) {
            val profile = result.data.result
            val newState = AuthenticationState.Authenticated(
                profile = profile,
            )
            mutableState.value = newState
            return newState
        }

        if (result is NetworkResult.Error) {
            val error = result.error
            // A 401 or 404 means the token was rejected: the flow becomes Unauthenticated while
            // the caller receives an Error, so the two differ.
            if (setOf(401, 404).contains(error.code)) {
                mutableState.value = AuthenticationState.Unauthenticated
                return AuthenticationState.Error("Invalid token")
            }
        }

        // For any other failure with a stored profile, the flow keeps showing that profile as
        // Authenticated, but the caller still gets an Error.
        if (profileSaved != null) {
            mutableState.value = AuthenticationState.Authenticated(
                profile = profileSaved
            )
            return AuthenticationState.Error("Error Handling profile")
        }

        // Only when nothing is stored does the flow itself hold the Error.
        val error = AuthenticationState.Error("Error Fetching profile")
        mutableState.value = error

        return error
    }

    // update profile calls idm to update user details
    internal suspend fun updateProfile(
        updatedProfile: ProfileModel,
        eventParams: EventParams?,
        smsConsent: Boolean?,
        onSuccess: () -> Unit = {},
        onError: (AuthenticationState.Error) -> Unit = {}
    ): AuthenticationState {
        // Unlike fetchProfile, there is no isAuthenticated check before the request.
        mutableState.value = mutableState.value.asLoading

        val result = idmRepository.updateProfile(
            updatedProfile = updatedProfile,
            eventParams = eventParams,
            smsConsent = smsConsent
        )

        if (result is NetworkResult.Success) {
            val profile = result.data.result
            val newState = AuthenticationState.Authenticated(
                profile = profile,
            )
            mutableState.value = newState
            // Callbacks run after the flow is updated, and each path calls exactly one of
            // onSuccess or onError, matching the returned state.
            onSuccess()
            return newState
        }

        if (result is NetworkResult.Error) {
            val error = result.error
            val errorState = AuthenticationState.Error(error.message)
            mutableState.value = errorState
            onError(errorState)
            return errorState
        }

        // Reached for a result that is neither Success nor Error.
        val errorState = AuthenticationState.Error("Error updating profile")
        mutableState.value = errorState
        onError(errorState)
        return errorState
    }

    suspend fun validateSession(): Boolean {
        val isValid = sessionRepository.validateSession()

        // Only a failed check changes state; a valid session leaves the current state as it is.
        if (!isValid) {
            logout()
        }

        return isValid
    }

    // bootstraps state with stored credentials if user is already logged in
    private fun initialState(): AuthenticationState {
        val credentialsSaved = profile

        // The stored flag wins: a stored profile without it still starts Unauthenticated, and the
        // flag without a profile starts in Error.
        if (!isAuthenticated) {
            return AuthenticationState.Unauthenticated
        }

        return credentialsSaved?.let {
            AuthenticationState.Authenticated(
                profile = credentialsSaved
            )
        } ?: AuthenticationState.Error("Error initializing state")
    }

}
