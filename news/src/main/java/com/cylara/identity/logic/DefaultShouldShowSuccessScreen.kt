/*
 * Decides whether to show the success screen: true only for the REGISTRATION flow when remote
 * configuration says to display it, so LOGIN and NONE never show it.
 */
package com.cylara.identity.logic

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.model.AuthenticationFlow

class DefaultShouldShowSuccessScreen(
    private val remoteConfigDataSource: RemoteConfigDataSource
) : ShouldShowSuccessScreen {
    private fun AuthenticationFlow.isRegistration(): Boolean {
        return this == AuthenticationFlow.REGISTRATION
    }

    override fun invoke(authFlow: AuthenticationFlow): Boolean {
        return authFlow.isRegistration() && remoteConfigDataSource.shouldDisplaySuccessScreen()
    }
}
