/*
 * Pairs a LoginState with a request phase of success, loading or error, and the error phase also
 * carries the server error type. copyWithState replaces the LoginState but keeps the variant and
 * any error.
 */
package com.cylara.identity.coordinators.auth

import com.cylara.identity.network.responses.IdmServerErrorType

sealed class LoginUiState {
    abstract val loginState: LoginState

    abstract fun copyWithState(loginState: LoginState): LoginUiState

    data class Success(override val loginState: LoginState) : LoginUiState() {
        override fun copyWithState(loginState: LoginState): LoginUiState = copy(loginState = loginState)

    }

    data class Loading(override val loginState: LoginState) : LoginUiState() {
        override fun copyWithState(loginState: LoginState) = copy(loginState = loginState)
    }

    data class Error(
        override val loginState: LoginState,
        val errorType: IdmServerErrorType
    ) : LoginUiState() {
        override fun copyWithState(loginState: LoginState): LoginUiState =
            copy(loginState = loginState, errorType = errorType)

        /**
         * Unlike copyWithState, this replaces the error type as well as the login state.
         */
        fun copyWithStateError(loginState: LoginState, errorType: IdmServerErrorType): LoginUiState =
            copy(loginState = loginState, errorType = errorType)
    }

}
