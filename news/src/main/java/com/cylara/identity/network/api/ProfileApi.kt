/*
 * Declares the account calls for creating a profile, resetting a password, and reading, updating
 * or deleting a profile, all suspend and all returning NetworkResult with BaseIdentityException. A
 * profile is created from an email or from an Apple, Facebook or Google token. Every create call
 * takes an optional FirstPartyRegistrationData that defaults to FirstPartyRegistrationData.empty.
 * Most calls accept RequestOverrides, and each default builds a fresh RequestOverrides() per call.
 * createWithFacebook and updateVPPAConsent are the only calls that take no overrides.
 * createNewPassword is the only call here that yields a SessionResponse rather than a profile,
 * reset or plain server response.
 */
package com.cylara.identity.network.api

import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.api.model.RequestOverrides
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.requests.UpdateProfileOperation
import com.cylara.identity.network.responses.PasswordResetResponse
import com.cylara.identity.network.responses.ProfileResponse
import com.cylara.identity.network.responses.ServerResponse
import com.cylara.identity.network.responses.SessionResponse

interface ProfileApi {
    /**
     * idToken is required but email is nullable, so a caller may pass null when it has no email.
     */
    suspend fun createWithApple(
        idToken: String,
        email: String?,
        profileData: FirstPartyRegistrationData = FirstPartyRegistrationData.empty,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<ProfileResponse, BaseIdentityException>

    /**
     * password defaults to null, which lets a profile be requested with the email alone.
     */
    suspend fun createWithEmail(
        email: String,
        password: String? = null,
        profileData: FirstPartyRegistrationData = FirstPartyRegistrationData.empty,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<ProfileResponse, BaseIdentityException>

    /**
     * Unlike the other create calls, it takes no RequestOverrides, so its request cannot be
     * adjusted here.
     */
    suspend fun createWithFacebook(
        idToken: String,
        profileData: FirstPartyRegistrationData = FirstPartyRegistrationData.empty
    ): NetworkResult<ProfileResponse, BaseIdentityException>

    /**
     * googleClientType is a required string passed alongside the token and has no default.
     */
    suspend fun createWithGoogle(
        idToken: String,
        googleClientType: String,
        profileData: FirstPartyRegistrationData = FirstPartyRegistrationData.empty,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<ProfileResponse, BaseIdentityException>

    /**
     * Takes both a token and a code, as getPasswordResetToken does, but it returns a
     * SessionResponse.
     */
    suspend fun createNewPassword(
        token : String,
        code: String,
        password: String,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<SessionResponse, BaseIdentityException>

    suspend fun getPasswordResetToken(
        token: String,
        code: String,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<PasswordResetResponse, BaseIdentityException>

    /**
     * redirectUrl and brandData both default to null, so the email address is the only required
     * input.
     */
    suspend fun sendPasswordResetEmail(
        email: String,
        redirectUrl: String? = null,
        brandData: String? = null,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<PasswordResetResponse, BaseIdentityException>

    suspend fun deleteProfile(
        token: String,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<ServerResponse, BaseIdentityException>

    suspend fun getProfile(
        token: String,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<ProfileResponse, BaseIdentityException>

    /**
     * Needs the email, currentRev and both the old and the new password in addition to the token.
     */
    suspend fun updatePassword(
        token: String,
        email: String,
        currentRev: String,
        oldPassword: String,
        newPassword: String,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<ProfileResponse, BaseIdentityException>

    /**
     * Sends currentRev with a list of UpdateProfileOperation values, so a single call carries
     * several edits.
     */
    suspend fun updateProfile(
        token: String,
        currentRev: String,
        operations: List<UpdateProfileOperation>,
        requestOverrides: RequestOverrides = RequestOverrides()
    ): NetworkResult<ProfileResponse, BaseIdentityException>

    /**
     * Takes only a token and returns a plain ServerResponse.
     */
    suspend fun updateVPPAConsent(
        token: String
    ): NetworkResult<ServerResponse, BaseIdentityException>
}
