package com.cylara.identity.viewmodels.views

import kotlinx.coroutines.flow.StateFlow

/**
 * A ViewModel for authentication views.
 *
 * @param uiState a [StateFlow] containing the UI state for the view.
 * @param isSubmitButtonEnabled a [StateFlow] that vends whether the main submit button
 * should be enabled.
 *
 */
interface AuthenticationViewModel<T> {
    /**
     * Both flows are StateFlows, so collectors always get the latest value right away when they
     * subscribe.
     */
    val uiState: StateFlow<T>
    val isSubmitButtonEnabled: StateFlow<Boolean>
}
