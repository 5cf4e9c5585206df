/*
 * Describes the sign-in lifecycle as a closed set of states that callers can match exhaustively.
 */
package com.cylara.identity.coordinators

import com.cylara.identity.network.responses.ProfileModel

sealed class AuthenticationState {

    /**
     * Authenticated keeps its profile inside Loading, and an existing Loading is reused as is;
     * Error and Unauthenticated become a Loading with no profile.
     */
    internal val asLoading: AuthenticationState
        get() = when(this) {
            is Authenticated -> Loading(this.profile)
            is Loading -> this
            else -> Loading()
        }

    data class Loading(
        val profile: ProfileModel? = null
    ): AuthenticationState()

    data class Error(
        val message: String
    ): AuthenticationState()

    data class Authenticated(
        val profile: ProfileModel
    ): AuthenticationState()

    object Unauthenticated: AuthenticationState()
}
