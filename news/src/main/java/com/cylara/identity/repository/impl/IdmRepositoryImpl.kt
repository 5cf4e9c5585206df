/*
 * Runs profile operations against the remote profile API and keeps the locally stored token,
 * profile and analytics state in step with the results. Each public method first takes a token
 * from the shared settings helper and returns a missing-token error without any request when there
 * is none. It then calls ProfileApi and converts the reply to the legacy NetworkResult shape.
 * getProfile is the hub: it caches the fetched profile and clears the stored user on 401 or 404.
 * updateProfile relies on getProfile for the current server copy and revision before diffing.
 */
package com.cylara.identity.repository.impl

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.ext.ProfileExtensions
import com.cylara.identity.ext.asLegacyProfileResult
import com.cylara.identity.ext.asLegacyResult
import com.cylara.identity.ext.generateUpdateOperations
import com.cylara.identity.model.FlowCompletionStatus
import com.cylara.identity.mparticle.AnalyticsLogger
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.api.ProfileApi
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.repository.IdmRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The helper, config provider and logger go to the base class, and the methods below read them as
 * inherited members.
 */
open class IdmRepositoryImpl(
    private val profileApi: ProfileApi,
    sharedSettingsHelper: SharedSettingsHelper,
    remoteConfigProvider: RemoteConfigProvider,
    analyticsLogger: AnalyticsLogger,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    private val scope: CoroutineScope,
) : BaseAuthenticationRepository(
    remoteConfigProvider = remoteConfigProvider,
    sharedSettingsHelper = sharedSettingsHelper,
    analyticsLogger = analyticsLogger,
), IdmRepository {
    override suspend fun getProfile(token: String?): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError> {
        // An explicit token takes precedence over the stored one.
        val authToken = token ?: sharedSettingsHelper.token ?: return NetworkResult.Error(
            IdmServerError.missingUserTokenError(),
        )
        val apiResult = profileApi.getProfile(authToken)
        val legacyResult = apiResult.asLegacyProfileResult()

        if (legacyResult is NetworkResult.Success) {
            saveProfile(legacyResult.data.result)

            // A token passed in while not authenticated is stored for later calls, and an
            // authenticated session's stored token is not overwritten.
            if (!sharedSettingsHelper.isAuthenticated) {
                sharedSettingsHelper.token = authToken
            }
        }

        // Unauthorized or missing profile: drop the stored user
        if (legacyResult is NetworkResult.Error && setOf(401, 404).contains(legacyResult.error.code)) {
            // Both 401 and 404 end the local session, so a profile the server no longer has,
            // answering 404, is handled like an unauthorized token.
            sharedSettingsHelper.clearUserInfo()
            analyticsLogger.logout()

            // This work is launched rather than awaited, so the result returns without waiting for
            // the remote config identity reset.
            scope.launch {
                remoteConfigProvider.updateIdentity(
                    identity = null,
                    deviceId = sharedSettingsHelper.deviceId,
                )
            }
        }

        return legacyResult
    }

    override suspend fun updateProfile(
        updatedProfile: ProfileModel,
        eventParams: EventParams?,
        smsConsent: Boolean?
    ): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError> {
        val authToken = sharedSettingsHelper.token ?: return NetworkResult.Error(
            IdmServerError.missingUserTokenError(),
        )

        // This runs before the diff below, so any change it makes to updatedProfile is included in
        // the operations.
        smsConsent?.let { updateSMSConsent(it, updatedProfile) }

        // The profile is fetched without an argument, so the stored token is used and the server
        // copy, not the cache, is the diff base. A 401 or 404 here also clears the session.
        val profileResult = getProfile()

        if (profileResult !is NetworkResult.Success) {
            return profileResult
        } else {
            val baseProfile = profileResult.data.result
            // The operations take the server profile to updatedProfile, and an empty list returns
            // the freshly fetched profile unchanged.
            val updateOperations = updatedProfile.generateUpdateOperations(
                original = baseProfile
            )

            // No changes to submit
            if (updateOperations.isEmpty()) return profileResult

            // The fetched profile's _rev is sent with the operations, tying them to the version
            // they were computed from.
            val result = profileApi.updateProfile(
                token = authToken,
                currentRev = baseProfile._rev,
                operations = updateOperations,
            )

            // This is the api package's NetworkResult, distinct from the imported legacy type,
            // hence the full name.
            if (result is com.cylara.identity.network.api.NetworkResult.Success) {
                val updatedProfileResponse = result.data.profile
                // The value from isComplete is mapped to FlowCompletionStatus by constant name, so
                // valueOf throws if no constant has that name.
                sharedSettingsHelper.completeProfileCompletionStatus = FlowCompletionStatus.valueOf(
                    with(ProfileExtensions) {
                        updatedProfileResponse.isComplete(remoteConfigDataSource.firstPartyDataInputConfiguration())
                    },
                )

                saveProfile(updatedProfileResponse)

                // Update analytics are logged only when the caller supplies event params.
                eventParams?.let {
                    analyticsLogger.profileUpdated(operations = updateOperations, eventParams = it)
                }
            }

            return result.asLegacyProfileResult()
        }
    }

    override suspend fun updatePassword(
        oldPassword: String,
        newPassword: String
    ): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError> {
        val authToken = sharedSettingsHelper.token
            ?: return NetworkResult.Error(IdmServerError.missingUserTokenError())
        // The cached profile supplies email and revision, and with no cached profile both are sent
        // as empty strings.
        val user = sharedSettingsHelper.profile

        val response = profileApi.updatePassword(
            token = authToken,
            email = user?.mail ?: "",
            currentRev = user?._rev ?: "",
            oldPassword = oldPassword,
            newPassword = newPassword,
        )

        // The profile field is written directly, not through saveProfile as getProfile and
        // updateProfile do.
        if (response is com.cylara.identity.network.api.NetworkResult.Success) {
            // Update the local profile.
            sharedSettingsHelper.profile = response.data.profile
        }

        return response.asLegacyProfileResult()
    }

    override suspend fun deleteProfile(): NetworkResult<IdmServerOk<Boolean>, IdmServerError> {
        val authToken = sharedSettingsHelper.token ?: return NetworkResult.Error(
            IdmServerError.missingUserTokenError(),
        )

        val response = profileApi.deleteProfile(authToken)

        // A success carries no data of interest, so it is mapped to true, while errors come
        // through the legacy conversion.
        return response.asLegacyResult {
            true
        }
    }

    override suspend fun updateVPPAConsent(): NetworkResult<IdmServerOk<Boolean>, IdmServerError> {
        val authToken = sharedSettingsHelper.token ?: return NetworkResult.Error(
            IdmServerError.missingUserTokenError(),
        )
        val response = profileApi.updateVPPAConsent(authToken)
        // As with deletion, success is reported as true.
        return response.asLegacyResult {
            true
        }
    }
}
