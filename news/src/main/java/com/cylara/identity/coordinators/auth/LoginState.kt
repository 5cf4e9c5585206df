/*
 * Two authentication outcomes: signed in with a profile, or needing login.
 */
package com.cylara.identity.coordinators.auth

import com.cylara.identity.network.responses.ProfileModel

sealed class LoginState {
    data class LoggedIn(val profile: ProfileModel) : LoginState()
    object NeedsLogin : LoginState()
}
