/*
 * Backs a cross-app login screen. The user picks a brand, and that choice is kept in a state flow
 * that drives the button state. Login then hands a token to the coordinator, whose uiState the
 * screen reads.
 */
package com.cylara.identity.viewmodels

import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.config.CrossAppInfo
import com.cylara.identity.coordinators.auth.CrossAppCoordinator
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LoginCrossAppViewModel(
    pageName: PageName,
    private val coordinator: CrossAppCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher) {

    /**
     * Starts as an empty string rather than null, so nothing counts as selected and the button
     * starts disabled.
     */
    private val _selectedBrandId = MutableStateFlow<String?>("")

    val uiState: StateFlow<LoginUiState>
        get() = coordinator.uiState

    val hasSelectedProfile: Boolean
        get() = !_selectedBrandId.value.isNullOrBlank()

    val crossAppInfo: List<CrossAppInfo>
        get() = IdentityMobileConfig.crossApp

    /**
     * Stays false until first collected, since sharing starts lazily. After that it is true for
     * any non-empty id, including whitespace-only ids that hasSelectedProfile treats as
     * unselected.
     */
    val isButtonEnabled = _selectedBrandId.map { !it.isNullOrEmpty() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = false
        )

    fun setSelectedBrandId(brandId: String?) {
        _selectedBrandId.value = brandId
    }

    /**
     * A null id never matches, even when the stored selection is also null.
     */
    fun matchesSelectedBrandId(brandId: String?): Boolean {
        return _selectedBrandId.value == brandId && brandId != null
    }

    /**
     * Returns at once. The coordinator call runs in viewModelScope with this screen's eventParams,
     * and its return value is not used.
     */
    fun login(token: String) {
        viewModelScope.launch {
            coordinator.login(token, eventParams)
        }
    }
}
