/*
 * Runs the shared sign-in and registration flow for authentication repositories. Subclasses pass
 * the actual network call as a suspend lambda, and on success the base class stores the token,
 * profile and opt-ins in sharedSettingsHelper and reports analytics. registerAny runs the
 * registration call and then goes through loginAny, so a registration gets the same session
 * bookkeeping as a login. saveProfile compares the new profile with the stored one to choose
 * between updating only attributes, updating the identity, or logging in with analytics.
 */
package com.cylara.identity.repository.impl

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.ext.ProfileExtensions.asMParticleAttributes
import com.cylara.identity.model.FlowCompletionStatus
import com.cylara.identity.mparticle.AnalyticsLogger
import com.cylara.identity.mparticle.MParticleUserAttribute
import com.cylara.identity.mparticle.asUserIdentity
import com.cylara.identity.mparticle.helpers.asEventBoolean
import com.cylara.identity.mparticle.helpers.asEventString
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.api.NetworkResult
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.network.responses.ProfileResponse
import com.cylara.identity.network.responses.SessionResponse

abstract class BaseAuthenticationRepository(
    protected val remoteConfigProvider: RemoteConfigProvider,
    protected val sharedSettingsHelper: SharedSettingsHelper,
    protected val analyticsLogger: AnalyticsLogger
) {

    protected suspend fun loginAny(
        signInType: SignInType,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String> = listOf(),
        block: suspend () -> NetworkResult<SessionResponse, BaseIdentityException>
    ): NetworkResult<SessionResponse, BaseIdentityException> {
        val result = block()
        if (result is NetworkResult.Success) {
            val sessionResponse = result.data
            analyticsLogger.userConverted(signInType = signInType, eventParams = eventParams)
            // This check must run before saveUserSession, because saveUserSession overwrites the
            // stored token and the comparison would then always match.
            checkForDoubleAuthError(sessionResponse.session.tokenId, eventParams)
            saveUserSession(sessionResponse.session.tokenId, sessionResponse.profile)
            sharedSettingsHelper.optIns = optIns
            sharedSettingsHelper.signUpCompletionStatus = FlowCompletionStatus.COMPLETE
            analyticsLogger.authenticationSuccess(signInType, eventParams, vppaOptIn)
        }
        return result
    }

    protected suspend fun registerAny(
        signInType: SignInType,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        smsConsent: Boolean,
        optIns: List<String> = listOf(),
        registerBlock: suspend () -> NetworkResult<ProfileResponse, BaseIdentityException>,
        loginBlock: suspend () -> NetworkResult<SessionResponse, BaseIdentityException>
    ): NetworkResult<SessionResponse, BaseIdentityException> {
        // A successful registration is followed by a login to obtain the session
        val profileNetworkResult = when (val result = registerBlock()) {
            is NetworkResult.Success -> {
                val profileResponse = result.data
                // Opt-ins are saved under the new profile's _id as soon as registration succeeds,
                // even if the login that follows fails.
                sharedSettingsHelper.saveUserOptIns(profileResponse.profile._id, optIns)
                // The login result becomes the method's result, so a registration that succeeds
                // followed by a failed login returns the login error.
                loginAny(
                    signInType,
                    eventParams,
                    vppaOptIn,
                    block = loginBlock
                )

            }

            is NetworkResult.Error -> {
                result
            }
        }

        // registrationSuccess is logged only when both calls succeed, and after loginAny has
        // already logged authenticationSuccess.
        if (profileNetworkResult is NetworkResult.Success) {
            val sessionResponse = profileNetworkResult.data
            analyticsLogger.registrationSuccess(signInType, eventParams, vppaOptIn)
            // Uses the profile from the login's session response, not the one from the
            // registration response.
            updateSMSConsent(smsConsent, sessionResponse.profile)
        }
        return profileNetworkResult
    }

    protected fun updateSMSConsent(smsConsent: Boolean, profile: ProfileModel) {
        // Consent counts only with a phone number, so smsConsent=true with a null or empty number
        // still sends SMSConsentStatus=false.
        if (smsConsent && !profile.telephoneNumber.isNullOrEmpty()) {
            analyticsLogger.updateUserAttributes(
                mapOf(
                    MParticleUserAttribute.SMSConsentStatus.attributeName to true.asEventBoolean,
                    MParticleUserAttribute.UserPhoneNumber.attributeName to profile.telephoneNumber.asEventString
                )
            )
        } else {
            analyticsLogger.updateUserAttributes(
                mapOf(
                    MParticleUserAttribute.SMSConsentStatus.attributeName to false.asEventBoolean
                )
            )
        }
    }

    // Logs an error when a different session token is already stored
    private fun checkForDoubleAuthError(
        token: String,
        eventParams: EventParams
    ) {
        val existingToken = sharedSettingsHelper.token
        // A missing stored token (first sign-in) or an identical one logs nothing.
        if (existingToken != null && existingToken != token) {
            analyticsLogger.logError(eventParams, "User Already Logged In", ErrorType.SIGN_IN, ErrorSystem.SDK)
        }
    }

    private suspend fun saveUserSession(
        token: String,
        profile: ProfileModel
    ) {
        sharedSettingsHelper.token = token
        saveProfile(profile)
    }

    protected suspend fun saveProfile(
        profile: ProfileModel
    ) {
        val existingProfile = sharedSettingsHelper.profile
        // Relies on ProfileModel equality, so an unchanged profile triggers no analytics calls at
        // all.
        if (existingProfile != profile) {
            sharedSettingsHelper.profile = profile
            // For example, with no stored profile, null != the new _id, so hasUserChanged is true
            // and the user is logged in to analytics rather than having the identity updated.
            val hasUserChanged = existingProfile?._id != profile._id
            // hasUserChanged is passed as shouldLogin, so a different user means an analytics
            // login and the same user with changed identity data means an identity update.
            updateIdentityAnalytics(profile, profile.asUserIdentity != existingProfile?.asUserIdentity, hasUserChanged)
        }
    }

    protected suspend fun updateIdentityAnalytics(
        profile: ProfileModel,
        hasIdentityChanged: Boolean = true,
        shouldLogin: Boolean = false,
        shouldUpdateRemoteConfigProvider: Boolean = true
    ) {
        // If the identity is unchanged, only attributes are refreshed, and both the identity call
        // and the remote-config update are skipped.
        if (!hasIdentityChanged) {
            analyticsLogger.updateUserAttributes(profile.asMParticleAttributes())
            return
        }

        if (shouldLogin) {
            analyticsLogger.login(profile.asUserIdentity)
        } else {
            analyticsLogger.updateIdentity(profile.asUserIdentity)
        }

        if (shouldUpdateRemoteConfigProvider) {
            // Remote config receives the same user identity together with the stored deviceId.
            remoteConfigProvider.updateIdentity(profile.asUserIdentity, sharedSettingsHelper.deviceId)
        }

        analyticsLogger.updateUserAttributes(profile.asMParticleAttributes())
    }

}
