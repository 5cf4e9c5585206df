/*
 * Implements the email-only account flows: creating a profile from an email, requesting one-time
 * codes, and exchanging a code for a session, either to sign in or to verify an email. Each method
 * calls SessionApi or ProfileApi and converts that API's result into the legacy NetworkResult
 * shape, tagged with SignInType.EMAIL_ONLY. Registration and code sign-in also use state inherited
 * from BaseAuthenticationRepository, such as the settings helper and the analytics logger.
 */
package com.cylara.identity.repository.impl

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.ext.asLegacyProfileResult
import com.cylara.identity.ext.asLegacyResult
import com.cylara.identity.ext.asLegacySessionResult
import com.cylara.identity.mparticle.AnalyticsLogger
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.api.ProfileApi
import com.cylara.identity.network.api.SessionApi
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.OneTimeCodeAuthContext
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.network.responses.ProfileResponse
import com.cylara.identity.network.responses.Session
import com.cylara.identity.repository.EmailOnlyFlowRepository
import com.cylara.identity.network.api.NetworkResult as ApiNetworkResult

class EmailOnlyFlowRepositoryImpl(
    private val sessionApi: SessionApi,
    private val profileApi: ProfileApi,
    remoteConfigProvider: RemoteConfigProvider,
    sharedSettingsHelper: SharedSettingsHelper,
    analyticsLogger: AnalyticsLogger
) : BaseAuthenticationRepository(remoteConfigProvider, sharedSettingsHelper, analyticsLogger), EmailOnlyFlowRepository {
    override suspend fun registerEmailOnly(
        eventParams: EventParams,
        email: String,
        registrationData: FirstPartyRegistrationData,
        optIns: List<String>
    ): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError> {
        val result = profileApi.createWithEmail(
            email = email,
            profileData = registrationData
        )
        // A failed create returns here, so no opt-ins are saved and no analytics events fire. The
        // failure is still converted to the legacy result shape.
        if (result !is ApiNetworkResult.Success) {
            return result.asLegacyProfileResult(SignInType.EMAIL_ONLY)
        }
        val response: ProfileResponse = result.data

        // Opt-ins are keyed by the new profile's _id, so they can only be stored once the create
        // has succeeded.
        sharedSettingsHelper.saveUserOptIns(response.profile._id, optIns)

        // Email-only registration does not keep a signed-in analytics user, so always log out afterwards
        try {
            updateIdentityAnalytics(response.profile, hasIdentityChanged = true, shouldLogin = false)
            analyticsLogger.registrationSuccess(SignInType.EMAIL_ONLY, eventParams, false)
        } finally {
            // Being in finally, logout runs even if the identity update or registrationSuccess
            // throws. In that case the exception still propagates and no result is returned.
            analyticsLogger.logout()
        }
        // Converts the original successful result rather than the unwrapped response, so callers
        // get the same wrapper type as on failure.
        return result.asLegacyProfileResult(SignInType.EMAIL_ONLY)
    }

    override suspend fun getSessionWithOneTimeCode(
        code: String,
        authId: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String>
    ): NetworkResult<IdmServerOk<Session>, IdmServerError> {
        // The request is passed as a lambda, so loginAny decides when it runs. vppaOptIn goes both
        // to loginAny and to the server request.
        return loginAny(SignInType.EMAIL_ONLY, eventParams, vppaOptIn, optIns) {
            sessionApi.verifyOneTimeCode(
                code = code,
                authId = authId,
                reason = OTCReason.AUTHENTICATION,
                vppaOptIn = vppaOptIn
            )
        }.asLegacySessionResult(SignInType.EMAIL_ONLY)
    }

    override suspend fun requestOneTimeCode(
        email: String,
        reason: OTCReason
    ): NetworkResult<IdmServerOk<OneTimeCodeAuthContext>, IdmServerError> {
        // Only the authcontext field of a successful response is carried into the legacy result.
        return sessionApi
            .requestOneTimeCode(email, reason)
            .asLegacyResult(SignInType.EMAIL_ONLY) { it.authcontext }
    }

    override suspend fun validateEmailVerificationWithOneTimeCode(
        code: String,
        authId: String
    ): NetworkResult<IdmServerOk<Session>, IdmServerError> {
        // Uses the EMAIL_VERIFICATION reason and, unlike getSessionWithOneTimeCode, skips
        // loginAny, so no opt-ins or event params are passed along.
        return sessionApi
            .verifyOneTimeCode(code, authId, OTCReason.EMAIL_VERIFICATION)
            .asLegacySessionResult(SignInType.EMAIL_ONLY)
    }
}
