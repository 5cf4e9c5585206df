/*
 * Passkey operations are forwarded to PasskeyApi, and each raw response is converted into the
 * legacy NetworkResult shape the repository interface exposes. Calls needing the signed-in account
 * read the token from the shared settings helper held by the base class. Only authentication goes
 * through the base class's shared sign-in path; every other call maps its response directly.
 */
package com.cylara.identity.repository.impl

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.ext.asLegacyResult
import com.cylara.identity.ext.asLegacySessionResult
import com.cylara.identity.mparticle.AnalyticsLogger
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.api.PasskeyApi
import com.cylara.identity.network.api.model.PasskeyAuthMode
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.PasskeyDevicesResponse
import com.cylara.identity.network.responses.PasskeyInitResponse
import com.cylara.identity.network.responses.Session
import com.cylara.identity.repository.PasskeyRepository

/**
 * Passkey flow: initialize, then finalize through authenticate or create.
 * Also lists, deletes and renames the account's passkeys.
 */
internal class PasskeyRepositoryImpl(
    remoteConfigProvider: RemoteConfigProvider,
    analyticsLogger: AnalyticsLogger,
    private val api: PasskeyApi,
    sharedSettingsHelper: SharedSettingsHelper
) : BaseAuthenticationRepository(remoteConfigProvider, sharedSettingsHelper, analyticsLogger), PasskeyRepository {

    /**
     * The stored token is passed as is, so it may be null here, unlike in the device calls below.
     * The identity mapper keeps the init response body unchanged.
     */
    override suspend fun initialize(authMode: PasskeyAuthMode): NetworkResult<IdmServerOk<PasskeyInitResponse>, IdmServerError> =
        api.initialize(authMode, sharedSettingsHelper.token).asLegacyResult { it }

    override suspend fun authenticate(
        authId: String,
        data: PasskeyApi.PasskeyAuthenticationData,
        eventParams: EventParams,
    ): NetworkResult<IdmServerOk<Session>, IdmServerError> {
        // The finalize call runs inside the base class's sign-in handling, tagged as a passkey
        // sign-in, with the VPPA opt-in fixed to false.
        val result = loginAny(
            signInType = SignInType.PASSKEY,
            eventParams = eventParams,
            vppaOptIn = false,
        ) {
            api.finalizeAuthentication(authId, data)
        }
        // The sign-in outcome is converted into the legacy session result, tagged again as
        // passkey.
        return result.asLegacySessionResult(SignInType.PASSKEY)
    }

    /**
     * Finalizing a registration yields no payload the caller needs, so the mapper turns the body
     * into Unit.
     */
    override suspend fun create(
        authId: String,
        data: PasskeyApi.PasskeyRegistrationData,
    ): NetworkResult<IdmServerOk<Unit>, IdmServerError> =
        api.finalizeRegistration(authId, data).asLegacyResult { }

    /**
     * When no token is stored, orEmpty sends an empty string instead of skipping the request.
     */
    override suspend fun listPasskeys(): NetworkResult<IdmServerOk<PasskeyDevicesResponse>, IdmServerError> =
        api.devices(sharedSettingsHelper.token.orEmpty()).asLegacyResult { it }

    override suspend fun deleteKey(deviceId: String): NetworkResult<IdmServerOk<Unit>, IdmServerError> =
        api.delete(sharedSettingsHelper.token.orEmpty(), deviceId).asLegacyResult { }

    override suspend fun rename(deviceId: String, name: String): NetworkResult<IdmServerOk<Unit>, IdmServerError> =
        api.rename(sharedSettingsHelper.token.orEmpty(), deviceId, name).asLegacyResult { }
}
