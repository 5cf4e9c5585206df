/*
 * Decides whether to show the add-shipping-address step by reading the remote shipping address
 * configuration and the stored profile; a missing profile yields false before the flow is checked.
 */
package com.cylara.identity.logic

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.ext.ProfileExtensions.shippingAddressComplete
import com.cylara.identity.model.AuthenticationFlow

class DefaultShouldShowAddShippingAddress(
    private val sharedSettingsHelper: SharedSettingsHelper,
    private val remoteConfigDataSource: RemoteConfigDataSource
) : ShouldShowAddShippingAddress {
    override fun invoke(authFlow: AuthenticationFlow): Boolean {
        val model = remoteConfigDataSource.shippingAddressConfiguration()
        val profile = sharedSettingsHelper.profile ?: return false

        // Only LOGIN and REGISTRATION can yield true, each gated by its own visibility flag and an
        // incomplete address; NONE falls to else and gives false.
        return when (authFlow) {
            AuthenticationFlow.LOGIN -> model.visibleOnLogin && !profile.shippingAddressComplete()
            AuthenticationFlow.REGISTRATION -> model.visibleOnCreateProfile && !profile.shippingAddressComplete()
            else -> false
        }
    }
}
