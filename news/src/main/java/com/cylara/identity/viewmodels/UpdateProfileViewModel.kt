/*
 * Saves the data fields of the update-profile screen. save lays what the user entered over the
 * signed-in profile and sends it through the auth coordinator. uiState follows the request from
 * Loading to Success with the returned profile, or to Error.
 */
package com.cylara.identity.viewmodels

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.AuthenticationState
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.ext.toProfile
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.state.State
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Update and complete profile: the first-party data fields, prefilled from the logged-in profile,
 * and the opt-ins, saved to the profile.
 */
class UpdateProfileViewModel(
    pageName: PageName,
    private val authCoordinator: UserAuthenticationCoordinator,
    remoteConfigDataSource: RemoteConfigDataSource,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : DataInputViewModel(pageName, authCoordinator.profile, remoteConfigDataSource, authCoordinator, analyticsDispatcher) {

    /**
     * Initializers run in declaration order, so this block runs before _uiState below is set.
     * Anything onAttachOptIns calls during the attach must not read uiState.
     */
    init {
        onAttachOptIns(viewModelScope, this)
    }

    /**
     * Idle until the first save. Each save moves it to Loading, then to Success or Error.
     */
    private val _uiState = MutableStateFlow<State<ProfileModel, Throwable>>(State.Idle)
    val uiState: StateFlow<State<ProfileModel, Throwable>> = _uiState

    fun save() {
        viewModelScope.launch {
            _uiState.value = State.Loading
            val data = getFirstPartyRegistrationData()
            _uiState.value = try {
                // With no signed-in profile, requireNotNull throws and the catch below turns that
                // into State.Error.
                val current = requireNotNull(profile).toProfile()
                // A field left null keeps its current value: with firstName null and lastName
                // "Lee", givenName stays and sn becomes "Lee". An entered empty string is not
                // null, so it replaces the value.
                val updated = current.copy(
                    givenName = data.firstName ?: current.givenName,
                    sn = data.lastName ?: current.sn,
                    telephoneNumber = data.telephoneNumber ?: current.telephoneNumber,
                    gender = data.gender?.genderSerialName ?: current.gender,
                    birthYear = data.yearOfBirth ?: current.birthYear,
                    serviceZip = data.zipCode ?: current.serviceZip,
                    stateProvince = data.state ?: current.stateProvince,
                )
                // Only Authenticated counts as success. An Error state's message, or null for any
                // other state, becomes the message of an IllegalStateException.
                when (val result = authCoordinator.updateProfile(updated, eventParams, isSmsConsentOptInChecked.value)) {
                    is AuthenticationState.Authenticated -> State.Success(result.profile)
                    else -> State.Error(IllegalStateException((result as? AuthenticationState.Error)?.message))
                }
            } catch (e: Throwable) {
                // Any throw from the profile conversion or the update ends in Error, so the state
                // does not stay Loading.
                State.Error(e)
            }
        }
    }
}
