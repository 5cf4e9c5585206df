/*
 * Declares suspend operations that register or sign in a user by email and password, a token, or a
 * Facebook, Google or Apple ID token. Each such operation returns a NetworkResult holding either
 * an IdmServerOk wrapping a Session or an IdmServerError. The remaining members validate a session
 * token and end or revoke access.
 */
package com.cylara.identity.repository

import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignOutEventParams
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.Session

/**
 * Every sign-in and registration method takes eventParams and vppaOptIn. All of them except
 * getSessionWithToken also accept optIns, which defaults to an empty list so callers may omit it.
 */
interface SessionRepository {
    /**
     * Only the register methods take smsConsent and profileData; the sign-in methods do not.
     */
    suspend fun register(
        email: String,
        password: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        smsConsent: Boolean,
        profileData: FirstPartyRegistrationData,
        optIns: List<String> = emptyList(),
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

    suspend fun getSession(
        email: String,
        password: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String> = emptyList(),
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

    suspend fun getSessionWithToken(
        token: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

    suspend fun getSessionWithFacebook(
        idToken: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String> = emptyList(),
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

    /**
     * googleClientType and idToken are both String, so passing them positionally in swapped order
     * still compiles.
     */
    suspend fun getSessionWithGoogle(
        googleClientType: String,
        idToken: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String> = emptyList(),
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

    suspend fun getSessionWithApple(
        idToken: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String> = emptyList(),
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

    suspend fun registerWithFacebook(
        idToken: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        smsConsent: Boolean,
        profileData: FirstPartyRegistrationData,
        optIns: List<String> = emptyList(),
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

    suspend fun registerWithGoogle(
        googleClientType: String,
        idToken: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        smsConsent: Boolean,
        profileData: FirstPartyRegistrationData,
        optIns: List<String> = emptyList(),
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

    /**
     * Unlike register, email here is nullable.
     */
    suspend fun registerWithApple(
        idToken: String,
        email: String?,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        smsConsent: Boolean,
        profileData: FirstPartyRegistrationData,
        optIns: List<String> = emptyList(),
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

    /**
     * Given a token, the result type keeps the server error side, while the no-argument overload
     * below reduces the outcome to a plain Boolean.
     */
    suspend fun validateSession(sessionToken: String): NetworkResult<IdmServerOk<Boolean>, IdmServerError>
    suspend fun validateSession(): Boolean
    /**
     * Neither this nor revokeOauthToken returns a value, so callers learn nothing of their outcome
     * from the return type.
     */
    suspend fun logout(eventParams: SignOutEventParams)
    suspend fun revokeOauthToken(token: String, clientId: String)
}
