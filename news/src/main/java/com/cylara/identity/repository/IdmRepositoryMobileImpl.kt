/*
 * Adds password reset on top of IdmRepositoryImpl. createNewPassword first exchanges the caller's
 * token and code for a reset token id, then sends the new password with that id. On success it
 * stores the session token and profile and updates analytics. Results from the API's own
 * NetworkResult type are converted with asLegacyProfileResult.
 */
package com.cylara.identity.repository

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.ext.asLegacyProfileResult
import com.cylara.identity.mparticle.AnalyticsLogger
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.api.ProfileApi
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.repository.impl.IdmRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import com.cylara.identity.network.api.NetworkResult as ApiNetworkResult

/**
 * profileApi is kept as a property here for the reset calls. The other dependencies go only to the
 * base class, whose sharedSettingsHelper and updateIdentityAnalytics are used below.
 */
public class IdmRepositoryMobileImpl(
    private val profileApi: ProfileApi,
    sharedSettingsHelper: SharedSettingsHelper,
    remoteConfigProvider: RemoteConfigProvider,
    analyticsLogger: AnalyticsLogger,
    remoteConfigDataSource: RemoteConfigDataSource,
    scope: CoroutineScope,
) : IdmRepositoryImpl(
    profileApi,
    sharedSettingsHelper,
    remoteConfigProvider,
    analyticsLogger,
    remoteConfigDataSource,
    scope,
), IdmRepositoryMobile {

    override suspend fun createNewPassword(
        newPassword: String,
        code: String,
        token: String
    ): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError> {
        // Step one exchanges the caller's token and code for the reset token id.
        val tokenResult = profileApi.getPasswordResetToken(token, code)
        when (tokenResult) {
            is ApiNetworkResult.Success -> {
                val tokenId = tokenResult.data.passwordReset.token
                val result = profileApi.createNewPassword(tokenId, code, newPassword)
                if (result is ApiNetworkResult.Success) {
                    // Settings are updated only when the second call succeeds; a failure leaves
                    // the stored token and profile unchanged.
                    sharedSettingsHelper.token = result.data.session.tokenId
                    sharedSettingsHelper.profile = result.data.profile
                    updateIdentityAnalytics(result.data.profile)
                }
                // Success or error, the create result is returned in the legacy type.
                return result.asLegacyProfileResult()
            }
            is ApiNetworkResult.Error -> return tokenResult.asLegacyProfileResult()

        }
    }
}
