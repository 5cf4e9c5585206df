/*
 * Signs users in with email and password, a cross-authentication token, Apple, Facebook or Google,
 * registers them through those same routes, and checks or ends the stored session. Each sign-in
 * method wraps one network call in a lambda for the base class's loginAny. Each registration hands
 * registerAny a profile-creation lambda and a session lambda. Every result is turned into the
 * legacy NetworkResult by asLegacySessionResult, with the same SignInType. The stored token lives
 * in sharedSettingsHelper, which is shared with the base class; validateSession and logout both
 * clear it and refresh the remote-config identity in coroutines launched on the injected scope.
 */
package com.cylara.identity.repository.impl

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.ext.asLegacyResult
import com.cylara.identity.ext.asLegacySessionResult
import com.cylara.identity.mparticle.AnalyticsLogger
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.mparticle.params.SignOutEventParams
import com.cylara.identity.network.api.NetworkResult
import com.cylara.identity.network.api.mapSuccess
import com.cylara.identity.network.api.ProfileApi
import com.cylara.identity.network.api.SessionApi
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.exceptions.ApiException
import com.cylara.identity.network.ext.asSessionResponse
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.Session
import com.cylara.identity.repository.SessionRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Only sessionApi and profileApi are kept here; the config provider, settings helper and analytics
 * logger go to BaseAuthenticationRepository, and scope runs work that the suspend methods start
 * but do not wait for.
 */
internal class SessionRepositoryImpl(
    private val sessionApi: SessionApi,
    private val profileApi: ProfileApi,
    remoteConfigProvider: RemoteConfigProvider,
    sharedSettingsHelper: SharedSettingsHelper,
    analyticsLogger: AnalyticsLogger,
    private val scope: CoroutineScope
) : BaseAuthenticationRepository(remoteConfigProvider, sharedSettingsHelper, analyticsLogger), SessionRepository {

    override suspend fun validateSession(): Boolean {
        // With no stored token there is nothing to check, so false is returned without any network
        // call and without clearing anything.
        val token = sharedSettingsHelper.token ?: return false

        val response = sessionApi.validate(token)

        val code = when (response) {
            is NetworkResult.Success -> {
                // A successful call still carries a result code in its body, and that code decides
                // validity below.
                response.data.result.code
            }
            is NetworkResult.Error -> {
                val exception = response.error
                // An ApiException supplies its own code; any other failure maps to 0, which is not
                // 401, so a failed request such as a dropped connection leaves the user signed in.
                // For example, 500 gives true and 401 gives false.
                if (exception is ApiException) {
                    exception.code
                } else {
                    0
                }
            }
        }

        // Only an explicit 401 invalidates the stored session
        val isValid = code != 401

        // This is always a Success holding isValid, so the value returned at the end is isValid.
        val result = NetworkResult.Success(isValid)

        // On 401 the local user info is cleared and analytics logout is logged before returning.
        // The identity update runs later on scope and reads deviceId only when it runs, so it may
        // still be pending when the caller sees false.
        if (!result.data) {
            sharedSettingsHelper.clearUserInfo()
            analyticsLogger.logout()
            scope.launch {
                remoteConfigProvider.updateIdentity(null, sharedSettingsHelper.deviceId)
            }
        }

        return result.getOrThrow()
    }

    /**
     * The email login call is passed unevaluated to loginAny together with SignInType.EMAIL. The
     * same type is given to asLegacySessionResult so both calls describe one sign-in.
     */
    override suspend fun getSession(
        email: String,
        password: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String>
    ): com.cylara.identity.network.NetworkResult<IdmServerOk<Session>, IdmServerError> {
        val result = loginAny(
            signInType = SignInType.EMAIL,
            eventParams = eventParams,
            vppaOptIn = vppaOptIn,
            optIns = optIns
        ) {
            sessionApi.getSession(email, password, vppaOptIn)
        }

        return result.asLegacySessionResult(SignInType.EMAIL)
    }

    /**
     * No optIns argument is passed here, so loginAny's default is used for cross-authentication.
     */
    override suspend fun getSessionWithToken(
        token: String,
        eventParams: EventParams,
        vppaOptIn: Boolean
    ): com.cylara.identity.network.NetworkResult<IdmServerOk<Session>, IdmServerError> {
        val result = loginAny(
            signInType = SignInType.CROSS_AUTHENTICATION,
            eventParams = eventParams,
            vppaOptIn = vppaOptIn
        ) {
            // There is no session endpoint for this route: the profile is fetched with the token,
            // and only a success is turned into a session response built from that profile and the
            // same token. Errors pass through unchanged.
            profileApi.getProfile(token).mapSuccess { it.asSessionResponse(token) }
        }

        return result.asLegacySessionResult(SignInType.CROSS_AUTHENTICATION)
    }

    override suspend fun getSessionWithApple(
        idToken: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String>
    ): com.cylara.identity.network.NetworkResult<IdmServerOk<Session>, IdmServerError> {
        val result = loginAny(
            signInType = SignInType.APPLE,
            eventParams = eventParams,
            vppaOptIn = vppaOptIn,
            optIns = optIns
        ) {
            // vppaOptIn is sent with the request as well as being handed to loginAny.
            sessionApi.getSessionWithApple(idToken, vppaOptIn)
        }
        return result.asLegacySessionResult(SignInType.APPLE)
    }

    override suspend fun getSessionWithFacebook(
        idToken: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String>
    ): com.cylara.identity.network.NetworkResult<IdmServerOk<Session>, IdmServerError> {
        val result = loginAny(
            signInType = SignInType.FACEBOOK,
            eventParams = eventParams,
            vppaOptIn = vppaOptIn,
            optIns = optIns
        ) {
            // Same shape as the Apple sign-in, with only the endpoint and SignInType.FACEBOOK
            // changed.
            sessionApi.getSessionWithFacebook(idToken, vppaOptIn)
        }
        return result.asLegacySessionResult(SignInType.FACEBOOK)
    }

    override suspend fun getSessionWithGoogle(
        googleClientType: String,
        idToken: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String>
    ): com.cylara.identity.network.NetworkResult<IdmServerOk<Session>, IdmServerError> {
        val result = loginAny(
            signInType = SignInType.GOOGLE,
            eventParams = eventParams,
            vppaOptIn = vppaOptIn,
            optIns = optIns
        ) {
            // The endpoint takes idToken before googleClientType, the reverse of this method's
            // parameter order.
            sessionApi.getSessionWithGoogle(idToken, googleClientType, vppaOptIn)
        }
        return result.asLegacySessionResult(SignInType.GOOGLE)
    }

    override suspend fun register(
        email: String,
        password: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        smsConsent: Boolean,
        profileData: FirstPartyRegistrationData,
        optIns: List<String>
    ): com.cylara.identity.network.NetworkResult<IdmServerOk<Session>, IdmServerError> {
        // registerAny receives two lambdas: one creates the profile from the credentials and
        // profileData, and the other requests a session with those same credentials. smsConsent
        // reaches only registerAny.
        val result = registerAny(
            signInType = SignInType.EMAIL,
            eventParams = eventParams,
            vppaOptIn = vppaOptIn,
            smsConsent = smsConsent,
            optIns = optIns,
            registerBlock = {
                profileApi.createWithEmail(email, password, profileData)
            },
            loginBlock = {
                sessionApi.getSession(email, password, vppaOptIn)
            }
        )
        return result.asLegacySessionResult(SignInType.EMAIL)
    }

    override suspend fun registerWithApple(
        idToken: String,
        email: String?,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        smsConsent: Boolean,
        profileData: FirstPartyRegistrationData,
        optIns: List<String>
    ): com.cylara.identity.network.NetworkResult<IdmServerOk<Session>, IdmServerError> {
        // The nullable email goes only to createWithApple; the session lambda uses just idToken.
        val result = registerAny(
            signInType = SignInType.APPLE,
            eventParams = eventParams,
            vppaOptIn = vppaOptIn,
            smsConsent = smsConsent,
            optIns = optIns,
            registerBlock = {
                profileApi.createWithApple(idToken, email, profileData)
            },
            loginBlock = {
                sessionApi.getSessionWithApple(idToken, vppaOptIn)
            }
        )
        return result.asLegacySessionResult(SignInType.APPLE)
    }

    override suspend fun registerWithFacebook(
        idToken: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        smsConsent: Boolean,
        profileData: FirstPartyRegistrationData,
        optIns: List<String>
    ): com.cylara.identity.network.NetworkResult<IdmServerOk<Session>, IdmServerError> {
        // Facebook registration sends no email; the profile is created from idToken and
        // profileData alone.
        val result = registerAny(
            signInType = SignInType.FACEBOOK,
            eventParams = eventParams,
            vppaOptIn = vppaOptIn,
            smsConsent = smsConsent,
            optIns = optIns,
            registerBlock = {
                profileApi.createWithFacebook(idToken, profileData)
            },
            loginBlock = {
                sessionApi.getSessionWithFacebook(idToken, vppaOptIn)
            }
        )
        return result.asLegacySessionResult(SignInType.FACEBOOK)
    }

    override suspend fun registerWithGoogle(
        googleClientType: String,
        idToken: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        smsConsent: Boolean,
        profileData: FirstPartyRegistrationData,
        optIns: List<String>
    ): com.cylara.identity.network.NetworkResult<IdmServerOk<Session>, IdmServerError> {
        // Both lambdas pass the same googleClientType and idToken.
        val result = registerAny(
            signInType = SignInType.GOOGLE,
            eventParams = eventParams,
            vppaOptIn = vppaOptIn,
            smsConsent = smsConsent,
            optIns = optIns,
            registerBlock = {
                profileApi.createWithGoogle(idToken, googleClientType, profileData)
            },
            loginBlock = {
                sessionApi.getSessionWithGoogle(idToken, googleClientType, vppaOptIn)
            }
        )
        return result.asLegacySessionResult(SignInType.GOOGLE)
    }

    /**
     * Unlike the no-argument overload, this one reads and clears no stored state. It checks any
     * given token, maps every success to true whatever code the body holds, and leaves errors for
     * asLegacyResult to convert.
     */
    override suspend fun validateSession(sessionToken: String): com.cylara.identity.network.NetworkResult<IdmServerOk<Boolean>, IdmServerError> {
        return sessionApi.validate(sessionToken)
            .asLegacyResult { true }
    }

    override suspend fun logout(eventParams: SignOutEventParams) {
        // The token is read into a local before clearUserInfo, so the server logout launched below
        // uses this value rather than whatever the settings hold later. With no token nothing is
        // cleared and no sign-out event is logged.
        val token = sharedSettingsHelper.token ?: return
        sharedSettingsHelper.clearUserInfo()
        analyticsLogger.signOut(eventParams)
        scope.launch {
            remoteConfigProvider.updateIdentity(null, sharedSettingsHelper.deviceId)
        }
        // The server logout is launched on its own and not awaited: logout returns at once and the
        // call's outcome is not reported to the caller.
        scope.launch {
            sessionApi.logout(token)
        }
    }

    override suspend fun revokeOauthToken(
        token: String,
        clientId: String
    ) {
        // Whatever the revoke call returns is discarded, and no local session state is changed.
        sessionApi.revokeOauthToken(token, clientId)
    }
}
