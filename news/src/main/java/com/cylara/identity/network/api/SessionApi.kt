/*
 * Declares the suspend calls that open, extend, check and end identity sessions, each returning
 * NetworkResult with BaseIdentityException. A session comes from email and password, from an
 * Apple, Facebook or Google token, or from a one-time code, where requestOneTimeCode yields an
 * init response and verifyOneTimeCode takes the code, an authId and an OTCReason. Every call that
 * opens a session accepts vppaOptIn, which defaults to false. logout and revokeOauthToken carry no
 * payload and yield Unit on success.
 */
package com.cylara.identity.network.api

import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.api.model.RequestOverrides
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.responses.OneTimeCodeInitResponse
import com.cylara.identity.network.responses.OneTimeCodeSessionResponse
import com.cylara.identity.network.responses.ServerResponse
import com.cylara.identity.network.responses.SessionResponse

import kotlin.Unit

interface SessionApi {
    /**
     * Returns a plain ServerResponse rather than a new session.
     */
    suspend fun createNewPasswordWithOneTimeCode(
        token: String,
        newPassword: String,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<ServerResponse, BaseIdentityException>

    /**
     * invalidateExistingToken has no default, so each caller must choose it. The call also takes
     * no RequestOverrides.
     */
    suspend fun extendSession(
        token: String,
        invalidateExistingToken: Boolean
    ): NetworkResult<SessionResponse, BaseIdentityException>

    suspend fun getSession(
        email: String,
        password: String,
        vppaOptIn: Boolean = false,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<SessionResponse, BaseIdentityException>

    suspend fun getSessionWithApple(
        idToken: String,
        vppaOptIn: Boolean = false,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<SessionResponse, BaseIdentityException>

    /**
     * As in ProfileApi, the Facebook variant is the only sign-in call without RequestOverrides.
     */
    suspend fun getSessionWithFacebook(
        idToken: String,
        vppaOptIn: Boolean = false
    ): NetworkResult<SessionResponse, BaseIdentityException>

    suspend fun getSessionWithGoogle(
        idToken: String,
        googleClientType: String,
        vppaOptIn: Boolean = false,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<SessionResponse, BaseIdentityException>

    /**
     * The success type is Unit, so callers only learn whether the call succeeded or failed.
     */
    suspend fun logout(
        token: String,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<Unit, BaseIdentityException>

    suspend fun requestOneTimeCode(
        email: String,
        reason: OTCReason,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<OneTimeCodeInitResponse, BaseIdentityException>

    /**
     * Uses OTCReason as requestOneTimeCode does, and returns a OneTimeCodeSessionResponse rather
     * than the SessionResponse the other sign-in calls return.
     */
    suspend fun verifyOneTimeCode(
        code: String,
        authId: String,
        reason: OTCReason,
        vppaOptIn: Boolean = false,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<OneTimeCodeSessionResponse, BaseIdentityException>

    suspend fun validate(
        token: String,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<ServerResponse, BaseIdentityException>

    /**
     * clientId is required alongside the token, and success carries Unit.
     */
    suspend fun revokeOauthToken(
        token: String,
        clientId: String,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<Unit, BaseIdentityException>
}
