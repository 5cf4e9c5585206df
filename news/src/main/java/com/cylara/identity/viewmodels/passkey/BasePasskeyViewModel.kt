package com.cylara.identity.viewmodels.passkey

import com.cylara.identity.network.responses.PasskeyInitResponse
import com.cylara.identity.passkey.PasskeyHandler
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Shared passkey contract; T is the success payload carried by uiState.
 */
interface BasePasskeyViewModel<T> {
    val uiState: StateFlow<State<T, IdmError>>
    fun initialize(passkeyHandler: PasskeyHandler)

    /**
     * Called when the user cancelled or dismissed the native
     * OS passkey screen, so the flow can start cleanly again.
     */
    fun onRequestCancelled()

    /**
     * Exposed mutable so a delegating implementation can share one state flow; only the owning
     * view model should write to it.
     */
    val _state: MutableStateFlow<State<T, IdmError>>
    /**
     * Holds the last successful init response, or null before init or after cancellation.
     */
    val _initResult: MutableStateFlow<PasskeyInitResponse?>
}
