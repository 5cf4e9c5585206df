/*
 * Turns each profile, registration, password-reset and consent operation into one HTTP request
 * against a relative path of the identity service, and hands it to the handleRequest helper
 * inherited from BaseApi. Every method has the same shape: pick a path and HTTP method, then fill
 * in headers through chained append extensions and, where needed, a JSON body inside the
 * requestBuilder lambda. Each one passes ServerResponse::successful as the success check. The
 * methods keep no state between calls, and the config is read only for the language and VPPA
 * headers.
 */
package com.cylara.identity.network.api

import com.cylara.identity.IdentityApiConfig
import com.cylara.identity.network.HttpMethod
import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.api.model.RequestOverrides
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.parser.encodeToString
import com.cylara.identity.network.requests.UpdateProfileField
import com.cylara.identity.network.requests.UpdateProfileOperation
import com.cylara.identity.network.requests.UpdateProfileOperationType
import com.cylara.identity.network.requests.createProfileRequestJsonForEmailAndOptionalPassword
import com.cylara.identity.network.requests.createProfileRequestJsonForThirdParty
import com.cylara.identity.network.responses.PasswordResetResponse
import com.cylara.identity.network.responses.PasswordResetResponseData
import com.cylara.identity.network.responses.ProfileResponse
import com.cylara.identity.network.responses.ProfileResponseData
import com.cylara.identity.network.responses.ServerResponse
import com.cylara.identity.network.responses.ServerResponseData
import com.cylara.identity.network.responses.SessionResponse
import com.cylara.identity.network.responses.SessionResponseData
import com.cylara.identity.network.ext.appendEmailAndPassword
import com.cylara.identity.network.ext.appendFacebookAuth
import com.cylara.identity.network.ext.appendForgeRockToken
import com.cylara.identity.network.ext.appendGoogleAuth
import com.cylara.identity.network.ext.appendIdToken
import com.cylara.identity.network.ext.appendLanguage
import com.cylara.identity.network.ext.appendOldPassword
import com.cylara.identity.network.ext.appendProfileRevision
import com.cylara.identity.network.ext.appendSessionToken
import com.cylara.identity.network.ext.appendVPPAByPass

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonPrimitive

/**
 * Implements ProfileApi by delegating to BaseApi. The config read inside the builders resolves to
 * BaseApi's member, because plain constructor parameters are not visible inside member functions.
 */
internal class ProfileApiImpl(client: IdentityHttpClient, config: IdentityApiConfig)
  : BaseApi(client, config), ProfileApi {

    /**
     * Read-only GET with no body. It authenticates with the ForgeRock token header and adds the
     * VPPA bypass header, whose value is derived from config.
     */
    override suspend fun getProfile(token: String, requestOverrides: RequestOverrides): NetworkResult<ProfileResponse, BaseIdentityException> {
        return handleRequest<ProfileResponseData>(
            url = "api/profile",
            method = HttpMethod.Get,
            overrides = requestOverrides,
            requestBuilder = {
                headersBuilder
                    .appendForgeRockToken(token)
                    .appendVPPAByPass(config)
            },
            checkSuccess = ServerResponse::successful
        )
    }

    /**
     * PATCH that sends the caller's current revision along with the changes. The operations are
     * serialized as one JSON array, so an empty list is still sent, as "[]".
     */
    override suspend fun updateProfile(token: String, currentRev: String, operations: List<UpdateProfileOperation>, requestOverrides: RequestOverrides): NetworkResult<ProfileResponse, BaseIdentityException> {
        // The type argument ties the call to ProfileResponseData, while the method's result type
        // is ProfileResponse.
        return handleRequest<ProfileResponseData>(
            url = "api/profile",
            method = HttpMethod.Patch,
            overrides = requestOverrides,
            requestBuilder = {
                headersBuilder
                    .appendForgeRockToken(token)
                    .appendProfileRevision(currentRev)
                    .appendVPPAByPass(config)
                    .appendContentTypeJson()
                body = encodeToString(ListSerializer(UpdateProfileOperation.serializer()), operations, false)
            },
            checkSuccess = ServerResponse::successful
        )
    }

    /**
     * The old password reaches the headers twice: once paired with the email through
     * appendEmailAndPassword, and once on its own through appendOldPassword. The new password
     * travels only in the body.
     */
    override suspend fun updatePassword(token: String, email: String, currentRev: String, oldPassword: String, newPassword: String, requestOverrides: RequestOverrides): NetworkResult<ProfileResponse, BaseIdentityException> {
        return handleRequest<ProfileResponseData>(
            url = "api/profile",
            method = HttpMethod.Patch,
            overrides = requestOverrides,
            requestBuilder = {
                headersBuilder
                    .appendForgeRockToken(token)
                    .appendProfileRevision(currentRev)
                    .appendEmailAndPassword(email, oldPassword)
                    .appendOldPassword(oldPassword)
                    .appendVPPAByPass(config)
                    .appendContentTypeJson()

                // The new password is sent as a single replace operation on the profile
                body = encodeToString(ListSerializer(UpdateProfileOperation.StringOperation.serializer()), listOf(
                    UpdateProfileOperation.StringOperation(UpdateProfileOperationType.REPLACE, UpdateProfileField.PASSWORD, newPassword)
                ), false)
            },
            checkSuccess = ServerResponse::successful
        )
    }

    /**
     * Sets no headers, only a body. The nullable password goes straight to the request-body
     * builder, which decides how a missing password is written.
     */
    override suspend fun createWithEmail(email: String, password: String?, profileData: FirstPartyRegistrationData, requestOverrides: RequestOverrides): NetworkResult<ProfileResponse, BaseIdentityException> {
        return handleRequest<ProfileResponseData>(
            url = "api/profile/email/register",
            method = HttpMethod.Post,
            overrides = requestOverrides,
            requestBuilder = {
                body = createProfileRequestJsonForEmailAndOptionalPassword(email, profileData, password)
            },
            checkSuccess = ServerResponse::successful
        )
    }

    /**
     * The Apple identity token goes in a header rather than in the body. The optional email is
     * passed positionally to the shared third-party body builder.
     */
    override suspend fun createWithApple(idToken: String, email: String?, profileData: FirstPartyRegistrationData, requestOverrides: RequestOverrides): NetworkResult<ProfileResponse, BaseIdentityException> {
        return handleRequest<ProfileResponseData>(
            url = "api/profile/apple/register",
            method = HttpMethod.Post,
            overrides = requestOverrides,
            requestBuilder = {
                headersBuilder.appendIdToken(idToken)
                body = createProfileRequestJsonForThirdParty(email, profileData)
            },
            checkSuccess = ServerResponse::successful
        )
    }

    /**
     * Unlike its Apple and Google siblings, this method takes no RequestOverrides and passes no
     * overrides argument. It also sends no email, calling the body builder with the named
     * profileData argument only.
     */
    override suspend fun createWithFacebook(idToken: String, profileData: FirstPartyRegistrationData): NetworkResult<ProfileResponse, BaseIdentityException> {
        return handleRequest<ProfileResponseData>(
            url = "api/profile/facebook/register",
            method = HttpMethod.Post,
            requestBuilder = {
                headersBuilder.appendFacebookAuth(idToken)
                body = createProfileRequestJsonForThirdParty(profileData = profileData)
            },
            checkSuccess = ServerResponse::successful
        )
    }

    /**
     * Both the Google client type and the id token go to one header helper. As with Facebook, the
     * body carries only the registration data.
     */
    override suspend fun createWithGoogle(idToken: String, googleClientType: String, profileData: FirstPartyRegistrationData, requestOverrides: RequestOverrides): NetworkResult<ProfileResponse, BaseIdentityException> {
        return handleRequest<ProfileResponseData>(
            url = "api/profile/google/register",
            method = HttpMethod.Post,
            overrides = requestOverrides,
            requestBuilder = {
                headersBuilder.appendGoogleAuth(googleClientType, idToken)
                body = createProfileRequestJsonForThirdParty(profileData = profileData)
            },
            checkSuccess = ServerResponse::successful
        )
    }

    override suspend fun sendPasswordResetEmail(email: String, redirectUrl: String?, brandData: String?, requestOverrides: RequestOverrides): NetworkResult<PasswordResetResponse, BaseIdentityException> {
        return handleRequest<PasswordResetResponseData>(
            url = "api/password/reset",
            method = HttpMethod.Post,
            overrides = requestOverrides,
            requestBuilder = {
                body = """{"input":{"queryFilter":${JsonPrimitive("mail eq \"$email\"")}}}"""
                headersBuilder
                    .appendLanguage(config.languageCode)
                    .appendContentTypeJson()

                if (redirectUrl != null) {
                    // The brand URL header is added only when a redirect URL is given.
                    headersBuilder.append("x-idm-brand-url", redirectUrl)
                    // Brand data is nested under the redirect check, so brandData passed without a
                    // redirectUrl is silently dropped.
                    if (brandData != null) {
                        headersBuilder.append("x-idm-brand-data", brandData)
                    }
                }
            },
            checkSuccess = ServerResponse::successful
        )
    }

    /**
     * Uses the same path, method and headers as sendPasswordResetEmail. Only the body differs:
     * here it carries the token at the top level and the code under input, each escaped through
     * JsonPrimitive.
     */
    override suspend fun getPasswordResetToken(token: String, code: String, requestOverrides: RequestOverrides): NetworkResult<PasswordResetResponse, BaseIdentityException> {
        return handleRequest<PasswordResetResponseData>(
            url = "api/password/reset",
            method = HttpMethod.Post,
            overrides = requestOverrides,
            requestBuilder = {
                body = """{"token":${JsonPrimitive(token)},"input":{"code": ${JsonPrimitive(code)}}}"""
                headersBuilder
                    .appendLanguage(config.languageCode)
                    .appendContentTypeJson()
            },
            checkSuccess = ServerResponse::successful
        )
    }

    /**
     * A third POST to the same reset path, whose body adds the new password next to the code. It
     * is the only reset call decoded as SessionResponseData rather than PasswordResetResponseData.
     */
    override suspend fun createNewPassword(token: String, code: String, password: String, requestOverrides: RequestOverrides): NetworkResult<SessionResponse, BaseIdentityException> {
        return handleRequest<SessionResponseData>(
            url = "api/password/reset",
            method = HttpMethod.Post,
            overrides = requestOverrides,
            requestBuilder = {
                body = """{"token":${JsonPrimitive(token)},"input":{"password":${JsonPrimitive(password)}, "code": ${JsonPrimitive(code)}}}"""
                headersBuilder
                    .appendLanguage(config.languageCode)
                    .appendContentTypeJson()
            },
            checkSuccess = ServerResponse::successful
        )
    }

    /**
     * Takes no RequestOverrides and passes no overrides argument. It sends only the ForgeRock
     * token header, with no VPPA bypass header and no body.
     */
    override suspend fun updateVPPAConsent(token: String): NetworkResult<ServerResponse, BaseIdentityException> {
        return handleRequest<ServerResponseData>(
            url = "api/vppa/consent",
            method = HttpMethod.Get,
            requestBuilder = {
                headersBuilder
                    .appendForgeRockToken(token)
            },
            checkSuccess = ServerResponse::successful
        )
    }

    /**
     * Authenticates with appendSessionToken, whereas the other profile calls use
     * appendForgeRockToken. A successful result is decoded only as the generic ServerResponseData.
     */
    override suspend fun deleteProfile(token: String, requestOverrides: RequestOverrides): NetworkResult<ServerResponse, BaseIdentityException> {
        return handleRequest<ServerResponseData>(
            url = "api/profile",
            method = HttpMethod.Delete,
            overrides = requestOverrides,
            requestBuilder = {
                headersBuilder.appendSessionToken(token)
            },
            checkSuccess = ServerResponse::successful
        )
    }
}
