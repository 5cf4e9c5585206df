package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.analytics.IdentityAnalytics
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.AuthenticationState
import com.cylara.identity.coordinators.DeletionCoordinator
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.ext.hasRequiredFields
import com.cylara.identity.ext.toProfile
import com.cylara.identity.helpers.ValidationHelper
import com.cylara.identity.helpers.unformatPhoneNumber
import com.cylara.identity.model.DataInputHelper
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.model.FlowCompletionStatus
import com.cylara.identity.model.Gender
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignOutEventParams
import com.cylara.identity.mparticle.params.SignOutType
import com.cylara.identity.mparticle.params.UpdateProfileEventParams
import com.cylara.identity.navigation.UpdateProfileError
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.Profile
import com.cylara.identity.repository.IdmRepository
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.Instant
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Core Identity SDK public interface.
 */
object SharedIdentitySDK: IdentityKoinComponent {

    private val authCoordinator: UserAuthenticationCoordinator by inject()
    /**
     * Logout goes through the email auth coordinator, while other session operations use
     * authCoordinator.
     */
    private val loginCoordinator: EmailAuthCoordinator by inject()
    private val deletionCoordinator: DeletionCoordinator by inject()
    private val idmRepository: IdmRepository by inject()
    private val remoteConfigDataSource: RemoteConfigDataSource by inject()
    /**
     * Lazy so the remote config dependency is resolved on first validation, not when the object is
     * first touched.
     */
    private val validationHelper: ValidationHelper by lazy {
        ValidationHelper(
            dataInputHelper =  DataInputHelper(PageName.UNKNOWN, null, remoteConfigDataSource)
        )
    }

    /**
     * The "IdentitySDK" parameter is passed to the injected Logger factory, tagging this SDK's log
     * output.
     */
    val logger: Logger by inject {
        parametersOf("IdentitySDK")
    }

    val analytics: IdentityAnalytics by lazy {
        IdentityAnalytics.shared
    }

    /**
     * Backing state for [shouldSuggestCrossApp], `true` by default.
     */
    private val shouldSuggestCrossAppReference = atomic(true)

    /**
     * Flag to control whether cross-app usage is suggested.
     * @return [Boolean]
     */
    var shouldSuggestCrossApp: Boolean
        get() = shouldSuggestCrossAppReference.value
        set(value) {
            // Atomic backing keeps reads and writes of the flag consistent across threads.
            shouldSuggestCrossAppReference.value = value
        }

    /**
     * Returns the version string of the Identity SDK.
     */
    val version: String
        get() = BuildKonfig.identitySDKVersion

    /**
     * Determine if the Identity SDK has started
     */
    val hasStarted: Boolean
        get() {
            // Koin start-up is detected by whether requireIdentityKoin throws
            // IllegalStateException; any other exception propagates to the caller.
            var started = false
            try {
                requireIdentityKoin()
                started = true
            } catch (_: IllegalStateException) {}
            return started
        }

    /**
     * Returns `true` if any user is signed-in.
     */
    val isAuthenticated: Boolean
        get() = authCoordinator.isAuthenticated

    /**
     * Whether the current user's profile is valid.
     */
    val isUserProfileValid: Boolean?
        get() = authCoordinator.isUserProfileValid()

    /**
     * The current user's profile _if any_ is signed-in.
     */
    val profile: Profile?
        get() = authCoordinator.profile?.toProfile()

    /**
     * - Returns: the user's authentication datetime
     */
    val authenticationDatetime: Instant?
        get() = authCoordinator.authenticationDatetime

    /**
     * Completion status of the sign-up flow.
     */
    val signUpCompletionStatus: FlowCompletionStatus?
        get() = authCoordinator.signUpCompletionStatus

    /**
     * Completion status of the complete-profile flow.
     */
    val completeProfileCompletionStatus: FlowCompletionStatus?
        get() = authCoordinator.completeProfileCompletionStatus

    /**
     * The auth token of the current authenticated user.
     */
    val authToken: String?
        get() = authCoordinator.authToken

    /**
     * Externally observable authentication state.
     */
    val authenticationState: StateFlow<AuthenticationState>
        get() = authCoordinator.state

    /**
     * - Returns: current user opt-ins
     */
    val optIns: List<String>?
        get() = authCoordinator.optIns

    /**
     * - Parameter pageName: [PageName]
     * - Returns: `true` if the current signed-in user has an _invalid_ profile and the page has required fields.
     */
    fun shouldLogoutUserOnClose(pageName: PageName): Boolean =
        isAuthenticated && isUserProfileValid == false && pageName.hasRequiredFields

    /**
     * Method to login into Identity with a session token.
     *
     * @param sessionToken - [String] it contains the session token.
     *
     * @return [Boolean] - `true` if the user is authenticated afterwards.
     */
    suspend fun loginWithToken(sessionToken: String) : Boolean {
        authCoordinator.loginWithToken(sessionToken)
        // The result is read from the state flow right after the coordinator call returns, not
        // from the call itself.
        return authenticationState.value is AuthenticationState.Authenticated
    }

    /**
     * - Description: Fetch and store the current user's profile.
     */
    suspend fun syncUserProfile() {
        authCoordinator.fetchProfile()
    }


    /**
     * Use this function when changes in the details of user profile need to be saved.
     *
     * @param analyticsEventParams  is the params for the analytics event
     * @param firstName             is the current user's first name
     * @param lastName              is the current user's last name
     * @param telephoneNumber       is the current user's phone number
     * @param postalAddress         is the current user's address
     * @param address2              is the current user's second line of address
     * @param city                  is the current user's city
     * @param stateProvince         is the current user's state or province
     * @param zipCode               is the current user's zip code
     * @param gender                is the current user's gender
     * @param birthYear             is the current user's birth year
     * @param smsConsent            is the current user's sms opt-in (true/false)
     *
     * @return [State]<[Unit], [List]<[UpdateProfileError]>>
     */
    suspend fun updateProfile(
        analyticsEventParams: UpdateProfileEventParams,
        firstName: String? = null,
        lastName: String? = null,
        telephoneNumber: String? = null,
        postalAddress: String? = null,
        address2: String? = null,
        city: String? = null,
        stateProvince: String? = null,
        zipCode: String? = null,
        gender: Gender? = null,
        birthYear: Int? = null,
        smsConsent: Boolean? = null
    ): State<Unit, List<UpdateProfileError>> {
        // A missing profile fails the whole update before any validation runs, since unset fields
        // are filled from the stored profile.
        val profile = this.profile ?: return State.Error(listOf(UpdateProfileError.ProfileNullError))

        // validation results
        val errors = mutableListOf<UpdateProfileError>()
        // A null argument means "leave unchanged" and skips validation; only supplied values are
        // checked.
        if (firstName != null && !validationHelper.validateName(firstName, FirstPartyDataInputField.FIRST_NAME).isValid()) {
            errors.add(UpdateProfileError.InvalidName)
        }
        if (lastName != null && !validationHelper.validateName(lastName, FirstPartyDataInputField.LAST_NAME).isValid()) {
            errors.add(UpdateProfileError.InvalidName)
        }
        if (telephoneNumber != null && !validationHelper.validateTelephoneNumber(telephoneNumber).isValid()) {
            errors.add(UpdateProfileError.InvalidPhoneNumber)
        }
        // City shares the shipping-address validator with postalAddress, so both map to
        // InvalidAddress.
        if (postalAddress != null && !validationHelper.validateContentForShippingAddress(postalAddress).isValid()) {
            errors.add(UpdateProfileError.InvalidAddress)
        }
        if (city != null && !validationHelper.validateContentForShippingAddress(city).isValid()) {
            errors.add(UpdateProfileError.InvalidAddress)
        }
        if (stateProvince != null && !validationHelper.validateState(stateProvince).isValid()) {
            errors.add(UpdateProfileError.InvalidAddress)
        }
        if (zipCode != null && !validationHelper.validateZipCode(zipCode).isValid()) {
            errors.add(UpdateProfileError.InvalidZipCode)
        }
        if (gender != null && !validationHelper.validateGender(gender).isValid()) {
            errors.add(UpdateProfileError.InvalidGender)
        }
        if (birthYear != null && !validationHelper.validateBirthYear(birthYear).isValid()) {
            errors.add(UpdateProfileError.InvalidBirthYear)
        }
        // All fields are validated before returning, so the caller gets every failing field at
        // once. Duplicates are possible: a bad first and last name yield InvalidName twice.
        if (errors.isNotEmpty()) return State.Error(errors.toList())

        // Get values to pass in the request - send profile's existing value if null
        val firstName = if (firstName != null) firstName else profile.givenName
        val lastName = if (lastName != null) lastName else profile.sn
        val telephoneNumber = if (telephoneNumber != null) telephoneNumber else profile.telephoneNumber
        // The stored number is unformatted too when no new number is given, so the request always
        // carries the unformatted form.
        val unformattedNumber = unformatPhoneNumber(telephoneNumber)
        // A new gender is sent by its serial name; otherwise the profile's stored value is reused
        // unchanged.
        val genderSerialName = gender?.genderSerialName ?: profile.gender
        // Each null argument keeps the profile's current value, so passing null never clears a
        // field. address2 and smsConsent are not validated above.
        var updateProfile = profile.copy(
            gender = genderSerialName,
            birthYear = birthYear ?: profile.birthYear,
            givenName = firstName,
            sn = lastName,
            telephoneNumber = unformattedNumber,
            postalAddress = postalAddress ?: profile.postalAddress,
            address2 = address2 ?: profile.address2,
            city = city ?: profile.city,
            serviceZip = zipCode ?: profile.serviceZip,
            stateProvince = stateProvince ?: profile.stateProvince
        )

        // Build event params
        val params = EventParams(
            pageName = analyticsEventParams.pageName,
            pageType = analyticsEventParams.pageType
        )

        // Call update profile and return results
        return when (val result = idmRepository.updateProfile(updateProfile, params, smsConsent)) {
            is NetworkResult.Success -> State.Success(Unit)
            is NetworkResult.Error -> State.Error(listOf(UpdateProfileError.ServerError(result.error)))
            is NetworkResult.NetworkError -> State.Error(listOf(UpdateProfileError.NetworkError))
            is NetworkResult.ResponseFormatError -> State.Error(listOf(UpdateProfileError.UnknownError))
        }
    }
    

    suspend fun logout(
        pageName: PageName,
        referringPage: String = "None",
        signOutType: SignOutType = SignOutType.Manual
    ) {
        // Delegates to the string overload using the page's event name and page type event name.
        logout(pageName.pageEventName, pageName.pageType.pageTypeEventName, referringPage, signOutType)
    }

    suspend fun logout(
        pageName: String,
        pageType: String,
        referringPage: String = "None",
        signOutType: SignOutType = SignOutType.Manual
    ) {
        val eventParams = SignOutEventParams(pageName, pageType, referringPage, signOutType)
        loginCoordinator.logout(eventParams)
    }


    /**
     * Method to delete the current user's profile and sign out.
     *
     * @param pageName - [String] it contains the page name for analytics purpose.
     * @param pageType - [String] it contains the page type for analytics purpose.
     * @param referringPage - [String] It contains referring page.
     *
     * @return [State<Unit, IdmError>]
     */
    suspend fun deleteProfileAndLogout(
        pageName: String,
        pageType: String,
        referringPage: String
    ): State<Unit, IdmError> {
        // Deletion always records an automatic sign-out, unlike logout, which defaults to Manual.
        val params = SignOutEventParams(
            pageName = pageName,
            pageType = pageType,
            referringPage = referringPage,
            signOutType = SignOutType.Automatic
        )
        return deletionCoordinator.deleteProfileAndLogout(params)
    }

    /**
     * Validate the current authenticated user's session
     *
     * - Returns: True if it's valid, false if it's invalid
     * */
    suspend fun validateSession() = authCoordinator.validateSession()
}
