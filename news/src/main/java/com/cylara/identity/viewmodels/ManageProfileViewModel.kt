/*
 * Turns the signed-in user's profile into screen state and offers profile refresh and deletion.
 * Each field that remote config marks visible is paired with its value from the profile. The
 * profile flow starts from the auth coordinator's cached profile, which must exist when the model
 * is built. `refresh` replaces that profile, and `uiState` is then mapped again. Deletion emits
 * Loading and then the coordinator's result, reported as an automatic sign-out.
 */
package com.cylara.identity.viewmodels

import androidx.lifecycle.viewModelScope
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.DeletionCoordinator
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.ext.ProfileExtensions.valueForField
import com.cylara.identity.helpers.formatPhoneNumber
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignOutEventParams
import com.cylara.identity.mparticle.params.SignOutType
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ManageProfileViewModel(
    pageName: PageName,
    private val authCoordinator: UserAuthenticationCoordinator,
    private val deletionCoordinator: DeletionCoordinator,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher) {

    /**
     * Construction throws if no profile is cached. Each later assignment re-runs the `uiState`
     * mapping.
     */
    private val _profileState = MutableStateFlow(requireNotNull(authCoordinator.profile))

    /**
     * Remote config is read once, on the first mapping. The filtered list is then reused for every
     * later profile. UNKNOWN fields are dropped even when marked visible.
     */
    private val dataInputVisibleFields by lazy {
        remoteConfigDataSource.firstPartyDataInputConfiguration()
            .filter { it.visible && it.field != FirstPartyDataInputField.UNKNOWN }
    }

    /**
     * Sharing starts eagerly in `viewModelScope`. Until the first mapping finishes, the value
     * holds the current profile with details hidden and no fields.
     */
    val uiState = _profileState.map { profileModel ->
        val fieldsWithValue = dataInputVisibleFields.map { config ->
            val value = profileModel.valueForField(config.field)?.let {fieldValue->
                when (config.field) {
                    // Format telephone number for display
                    FirstPartyDataInputField.TELEPHONE_NUMBER -> formatPhoneNumber(fieldValue.toString())
                    else -> fieldValue
                }
            }
            config.field to value
        }

        // This counts configured fields, not filled ones. A visible field whose value is null
        // still makes this true.
        val shouldShowPersonalDetails = remoteConfigDataSource.isFirstPartyDataInputFlowEnabled && fieldsWithValue.isNotEmpty()

        UIState(
            profileModel,
            shouldShowPersonalDetails,
            fieldsWithValue
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UIState(_profileState.value, false, emptyList()))

    /**
     * The flow is cold. Nothing is deleted until it is collected, and each collection runs the
     * deletion again.
     */
    fun deleteProfile(): Flow<State<Unit, IdmError>> = flow {
        emit(State.Loading)
        emit(deletionCoordinator.deleteProfileAndLogout(eventParams.asSignOutEventParams()))
    }

    fun refresh() {
        viewModelScope.launch {
            // The fetch finishes before the profile is read. If the profile is then null,
            // `requireNotNull` throws inside the coroutine.
            authCoordinator.fetchProfile()
            _profileState.value = requireNotNull(authCoordinator.profile)
        }
    }

    private fun EventParams.asSignOutEventParams() =
        SignOutEventParams(pageName, pageType, referringPage, SignOutType.Automatic)

    /**
     * The defaults match the initial value given to `stateIn`.
     */
    data class UIState(
        val profile: ProfileModel,
        val shouldShowPersonalDetails: Boolean = false,
        val fieldsWithValue: List<Pair<FirstPartyDataInputField, Any?>> = emptyList()
    )
}
