/*
 * Decides whether profile completion must be forced: false with no stored profile, otherwise true
 * only when the first-party data input flow is enabled and the profile fails the remotely
 * configured requirements.
 */
package com.cylara.identity.logic

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.ext.ProfileExtensions.meetsRequirements

class DefaultShouldForceCompleteProfile(
    private val sharedSettingsHelper: SharedSettingsHelper,
    private val remoteConfigDataSource: RemoteConfigDataSource
) : ShouldForceCompleteProfile {
    override fun invoke(): Boolean {
        val profile = sharedSettingsHelper.profile ?: return false

        return remoteConfigDataSource.isFirstPartyDataInputFlowEnabled &&
                !profile.meetsRequirements(remoteConfigDataSource.firstPartyDataInputConfiguration())
    }
}
