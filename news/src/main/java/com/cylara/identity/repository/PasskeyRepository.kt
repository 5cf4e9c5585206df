/*
 * Declares passkey operations. These cover starting a passkey flow in a given PasskeyAuthMode,
 * registering or authenticating with the resulting authId, and listing, deleting or renaming the
 * registered devices. Every call returns a NetworkResult of an IdmServerOk payload or an
 * IdmServerError.
 */
package com.cylara.identity.repository

import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.api.PasskeyApi
import com.cylara.identity.network.api.model.PasskeyAuthMode
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.PasskeyDevicesResponse
import com.cylara.identity.network.responses.PasskeyInitResponse
import com.cylara.identity.network.responses.Session

public interface PasskeyRepository {

    public suspend fun initialize(
        authMode: PasskeyAuthMode
    ): NetworkResult<IdmServerOk<PasskeyInitResponse>, IdmServerError>

    /**
     * Registration reports only success or error, with a Unit payload.
     */
    public suspend fun create(
        authId: String,
        data: PasskeyApi.PasskeyRegistrationData
    ): NetworkResult<IdmServerOk<Unit>, IdmServerError>

    /**
     * Authentication is the one passkey call that yields a Session and takes EventParams.
     */
    public suspend fun authenticate(
        authId: String,
        data: PasskeyApi.PasskeyAuthenticationData,
        eventParams: EventParams,
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

    public suspend fun listPasskeys(): NetworkResult<IdmServerOk<PasskeyDevicesResponse>, IdmServerError>
    /**
     * Devices are addressed by deviceId for deletion and renaming.
     */
    public suspend fun deleteKey(deviceId: String): NetworkResult<IdmServerOk<Unit>, IdmServerError>
    public suspend fun rename(deviceId: String, name: String): NetworkResult<IdmServerOk<Unit>, IdmServerError>
}
