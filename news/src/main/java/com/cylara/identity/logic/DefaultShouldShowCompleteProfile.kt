/*
 * Decides whether to show the complete-profile step from two inputs: the stored profile's
 * completeness under the first-party data input configuration, and the caller's
 * missingRequiredOptIns flag. With no stored profile it returns false.
 */
package com.cylara.identity.logic

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.ext.ProfileExtensions.isComplete
import com.cylara.identity.model.AuthenticationFlow

class DefaultShouldShowCompleteProfile(
    private val remoteConfigDataSource: RemoteConfigDataSource,
    private val sharedSettingsHelper: SharedSettingsHelper
) : ShouldShowCompleteProfile {
    override fun invoke(
        missingRequiredOptIns: Boolean,
        authenticationFlow: AuthenticationFlow
    ): Boolean {
        val profile = sharedSettingsHelper.profile ?: return false
        val isComplete = profile.isComplete(remoteConfigDataSource.firstPartyDataInputConfiguration())

        // Fallback for every branch not forced by incomplete first-party data: true only when
        // required opt-ins are missing.
        fun completeProfile(): Boolean {
            return missingRequiredOptIns
        }

        return when (authenticationFlow) {
            AuthenticationFlow.LOGIN -> {
                if (remoteConfigDataSource.isFirstPartyDataInputFlowEnabled && !isComplete) {
                    true
                } else {
                    completeProfile()
                }
            }

            AuthenticationFlow.REGISTRATION -> {
                // Registration forces the step only when optional fields are not already shown
                // during registration; for example, enabled flow, optional fields shown and no
                // missing opt-ins gives false.
                if (remoteConfigDataSource.isFirstPartyDataInputFlowEnabled &&
                    !remoteConfigDataSource.shouldShowOptionalFieldsDuringRegistration() && !isComplete
                ) {
                    true
                } else {
                    completeProfile()
                }
            }

            AuthenticationFlow.NONE -> completeProfile()
        }
    }
}
