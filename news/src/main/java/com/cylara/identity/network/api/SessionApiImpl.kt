package com.cylara.identity.network.api

import com.cylara.identity.IdentityApiConfig
import com.cylara.identity.network.HttpMethod
import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.api.model.RequestOverrides
import com.cylara.identity.network.exceptions.ApiException
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.exceptions.NetworkException
import com.cylara.identity.network.responses.OneTimeCodeInitResponse
import com.cylara.identity.network.responses.OneTimeCodeInitResponseData
import com.cylara.identity.network.responses.OneTimeCodeSessionResponse
import com.cylara.identity.network.responses.OneTimeCodeSessionResponseData
import com.cylara.identity.network.responses.ServerResponse
import com.cylara.identity.network.responses.ServerResponseData
import com.cylara.identity.network.responses.SessionResponse
import com.cylara.identity.network.responses.SessionResponseData
import com.cylara.identity.network.ext.appendBrand
import com.cylara.identity.network.ext.appendEmailAndPassword
import com.cylara.identity.network.ext.appendFacebookAuth
import com.cylara.identity.network.ext.appendForgeRockToken
import com.cylara.identity.network.ext.appendGoogleAuth
import com.cylara.identity.network.ext.appendIdToken
import com.cylara.identity.network.ext.appendIdmAuthId
import com.cylara.identity.network.ext.appendLanguage
import com.cylara.identity.network.ext.appendNewPassword
import com.cylara.identity.network.ext.appendOneTimeCodeReason
import com.cylara.identity.network.ext.appendSessionExtendHeaders
import com.cylara.identity.network.ext.appendSessionToken
import com.cylara.identity.network.ext.appendTokenId
import com.cylara.identity.network.ext.appendVPPAByPass
import com.cylara.identity.network.ext.appendVPPAOptIn

/**
 * Implementer for various Identity endpoints revolving around session tokens
 */
internal class SessionApiImpl(
    client: IdentityHttpClient,
    config: IdentityApiConfig
) : BaseApi(client, config), SessionApi {

    /**
     * Returns a [SessionResponse] for the account matching the email and password.
     *
     * @param email the email associated with the account
     * @param password the correct password associated with the email account
     * @param vppaOptIn if the user wants to opt-in to any VPPA verbiage they are agreeing to
     * @return [NetworkResult]<[SessionResponse], [BaseIdentityException]>
     */
    override suspend fun getSession(
        email: String,
        password: String,
        vppaOptIn: Boolean,
        requestOverrides: RequestOverrides
    ): NetworkResult<SessionResponse, BaseIdentityException> {
        return try {
            val responseString = request("api/profile/email/session", requestOverrides = requestOverrides) {
                headersBuilder.appendEmailAndPassword(email, password)
                    .appendVPPAOptIn(vppaOptIn)
                    .appendVPPAByPass(config)
            }.body

            // The body is a JSON envelope whose result.code carries the outcome, so a
            // transport-level success still has to be checked here before it counts as a session.
            val response = safeParse<SessionResponseData>(raw = responseString)
            if (response.result.code != 200) {
                // Thrown rather than returned so the shared catch below turns it into
                // NetworkResult.Error; ApiException is expected to be a BaseIdentityException and
                // so is passed through unwrapped.
                throw ApiException.from(response)
            }
            NetworkResult.Success(response)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (t: Throwable) {
            // Anything else, such as I/O or parse failures, is wrapped so callers only ever see a
            // BaseIdentityException. This also catches CancellationException, so a cancelled
            // coroutine ends here as an Error rather than propagating the cancellation.
            NetworkResult.Error(NetworkException(t))
        }
    }

    /**
     * Returns a [SessionResponse] for the account linked to the given Apple id token.
     *
     * @param idToken a token retrieved from Apple when logging in with Sign in with Apple
     * @param vppaOptIn if the user wants to opt-in to any VPPA verbiage they are agreeing to
     * @return [NetworkResult]<[SessionResponse], [BaseIdentityException]>
     */
    override suspend fun getSessionWithApple(
        idToken: String,
        vppaOptIn: Boolean,
        requestOverrides: RequestOverrides
    ): NetworkResult<SessionResponse, BaseIdentityException> {
        return try {
            val responseString = request("api/profile/apple/session", requestOverrides = requestOverrides) {
                headersBuilder.appendIdToken(idToken)
                    .appendVPPAOptIn(vppaOptIn)
                    .appendVPPAByPass(config)
            }.body

            val response = safeParse<SessionResponseData>(raw = responseString)
            if (response.result.code != 200) {
                throw ApiException.from(response)
            }
            NetworkResult.Success(response)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (t: Throwable) {
            NetworkResult.Error(NetworkException(t))
        }
    }

    /**
     * Returns a [SessionResponse] for the account linked to the given Facebook token.
     *
     * @param idToken a token retrieved from Facebook when logging in with Facebook OAuth
     * @param vppaOptIn if the user wants to opt-in to any VPPA verbiage they are agreeing to
     * @return [NetworkResult]<[SessionResponse], [BaseIdentityException]>
     */
    override suspend fun getSessionWithFacebook(
        idToken: String,
        vppaOptIn: Boolean
    ): NetworkResult<SessionResponse, BaseIdentityException> {
        return try {
            // This call takes no RequestOverrides, so it always uses the default request settings.
            val responseString = request("api/profile/facebook/session") {
                headersBuilder.appendFacebookAuth(idToken)
                    .appendVPPAOptIn(vppaOptIn)
                    .appendVPPAByPass(config)
            }.body

            val response = safeParse<SessionResponseData>(raw = responseString)
            if (response.result.code != 200) {
                throw ApiException.from(response)
            }
            NetworkResult.Success(response)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (t: Throwable) {
            NetworkResult.Error(NetworkException(t))
        }
    }

    /**
     * Returns a [SessionResponse] for the account linked to the given Google id token.
     *
     * @param idToken a token retrieved from Google with the client key sent in the next param
     * @param googleClientType the type of google client
     * @param vppaOptIn if the user wants to opt-in to any VPPA verbiage they are agreeing to
     * @return [NetworkResult]<[SessionResponse], [BaseIdentityException]>
     */
    override suspend fun getSessionWithGoogle(
        idToken: String,
        googleClientType: String,
        vppaOptIn: Boolean,
        requestOverrides: RequestOverrides
    ): NetworkResult<SessionResponse, BaseIdentityException> {
        return try {
            val responseString = request("api/profile/google/session", requestOverrides = requestOverrides) {
                headersBuilder.appendGoogleAuth(googleClientType, idToken)
                    .appendVPPAOptIn(vppaOptIn)
                    .appendVPPAByPass(config)
            }.body

            val response = safeParse<SessionResponseData>(raw = responseString)
            if (response.result.code != 200) {
                throw ApiException.from(response)
            }
            NetworkResult.Success(response)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (t: Throwable) {
            NetworkResult.Error(NetworkException(t))
        }
    }

    /**
     * Requests a one time code to be sent to a particular email address
     *
     * @param email an email associated with an account
     * @param reason a reason for why a one time code is being sent. Can affect the email that
     * gets triggered by the endpoint
     * @return [NetworkResult]<[OneTimeCodeInitResponse], [BaseIdentityException]>
     */
    override suspend fun requestOneTimeCode(
        email: String,
        reason: OTCReason,
        requestOverrides: RequestOverrides
    ): NetworkResult<OneTimeCodeInitResponse, BaseIdentityException> {
        return try {
            val responseString = request("api/otp/init", requestOverrides = requestOverrides) {
                // Only the email is sent; the password slot is left null because this endpoint
                // only starts the one-time-code flow.
                headersBuilder.appendEmailAndPassword(email, null)
                    .appendOneTimeCodeReason(reason)
                    .appendLanguage(config.languageCode)
            }.body

            val response = safeParse<OneTimeCodeInitResponseData>(raw = responseString)
            if (response.result.code != 200) {
                throw ApiException.from(response)
            }
            NetworkResult.Success(response)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (t: Throwable) {
            NetworkResult.Error(NetworkException(t))
        }
    }

    /**
     * Verifies a one time code
     *
     * @param code the code to be verified (sent to the user via email)
     * @param authId the id used for OTC flow
     * @param reason a reason for why the one time code was sent
     * @param vppaOptIn if the user wants to opt-in to any VPPA verbiage they are agreeing to
     * @return [NetworkResult]<[OneTimeCodeSessionResponse], [BaseIdentityException]>
     */
    override suspend fun verifyOneTimeCode(
        code: String,
        authId: String,
        reason: OTCReason,
        vppaOptIn: Boolean,
        requestOverrides: RequestOverrides
    ): NetworkResult<OneTimeCodeSessionResponse, BaseIdentityException> {
        return try {
            val responseString = request("api/otp/validate", requestOverrides = requestOverrides) {
                // The same header helper is reused with the roles shifted: the email is null and
                // the code travels in the password position.
                headersBuilder.appendEmailAndPassword(null, code)
                    .appendIdmAuthId(config, authId)
                    .appendOneTimeCodeReason(reason)
                    .appendVPPAOptIn(vppaOptIn)
                    .appendBrand((requestOverrides.brand ?: config.brand))
            }.body

            val response = safeParse<OneTimeCodeSessionResponseData>(raw = responseString)
            if (response.result.code != 200) {
                throw ApiException.from(response)
            }
            NetworkResult.Success(response)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (t: Throwable) {
            NetworkResult.Error(NetworkException(t))
        }
    }

    /**
     * Validates the validity of a session token
     *
     * @param token a session token that needs validation
     * @return [NetworkResult]<[ServerResponse], [BaseIdentityException]>
     */
    override suspend fun validate(
        token: String,
        requestOverrides: RequestOverrides
    ): NetworkResult<ServerResponse, BaseIdentityException> {
        return try {
            val responseString = request("api/session/validate", requestOverrides = requestOverrides) {
                headersBuilder.appendForgeRockToken(token)
            }.body

            // The response is parsed only into the generic envelope, since success here is decided
            // by result.code alone.
            val response = safeParse<ServerResponseData>(raw = responseString)
            if (response.result.code != 200) {
                throw ApiException.from(response)
            }
            NetworkResult.Success(response)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (t: Throwable) {
            NetworkResult.Error(NetworkException(t))
        }
    }

    /**
     * Issues a POST call to reset the password of an existing account, using the one time code
     *
     * @param token the token retrieved from the validate one time code endpoint
     * @param newPassword the new password to be used for the account
     * @return [NetworkResult]<[ServerResponse], [BaseIdentityException]>
     */
    override suspend fun createNewPasswordWithOneTimeCode(
        token: String,
        newPassword: String,
        requestOverrides: RequestOverrides
    ): NetworkResult<ServerResponse, BaseIdentityException> {
        return try {
            val responseString = request("api/password/otp", HttpMethod.Post, requestOverrides = requestOverrides) {
                // Both headers go on the same builder; the token from one-time-code validation
                // authorizes the password change.
                headersBuilder.appendForgeRockToken(token)
                headersBuilder.appendNewPassword(newPassword)
            }.body

            val response = safeParse<ServerResponseData>(raw = responseString)
            if (response.result.code != 200) {
                throw ApiException.from(response)
            }
            NetworkResult.Success(response)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (t: Throwable) {
            NetworkResult.Error(NetworkException(t))
        }
    }

    /**
     * Issues a POST call to invalidate the current session and logout the user
     *
     * @param token the common session token of the user
     * @return [NetworkResult]<[Unit], [BaseIdentityException]>
     */
    override suspend fun logout(
        token: String,
        requestOverrides: RequestOverrides
    ): NetworkResult<Unit, BaseIdentityException> {
        return try {
            // The body is never read or parsed. Success here means only that request() returned
            // without throwing, whatever the server wrote in the body.
            request("api/sessions/logout", HttpMethod.Post, requestOverrides = requestOverrides) {
                headersBuilder.appendTokenId(token)
            }

            NetworkResult.Success(Unit)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (t: Throwable) {
            NetworkResult.Error(NetworkException(t))
        }
    }

    /**
     * Issues a POST call to revoke an existing oauth token
     *
     * @param token the common session token of the user
     * @param clientId the client id
     * @return [NetworkResult]<[Unit], [BaseIdentityException]>
     */
    override suspend fun revokeOauthToken(
        token: String,
        clientId: String,
        requestOverrides: RequestOverrides
    ): NetworkResult<Unit, BaseIdentityException> {
        return try {
            request("api/oauth2/token/revoke", HttpMethod.Post, requestOverrides = requestOverrides) {
                // The content type has to match the form-encoded body set just below, or the token
                // and client_id fields may not be read as form fields.
                headersBuilder.appendContentTypeFormUrlEncoded()
                setFormDataBody(
                    keyValuePairs = listOf(
                        "token" to token,
                        "client_id" to clientId
                    ).toList()
                )
            }

            NetworkResult.Success(Unit)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (t: Throwable) {
            NetworkResult.Error(NetworkException(t))
        }
    }

    /**
     * Extends a user's session.
     *
     * @param token the existing common session token
     * @param invalidateExistingToken determines if endpoint invalidates existing common session token
     * @return [NetworkResult]<[SessionResponse], [BaseIdentityException]>
     */
    override suspend fun extendSession(
        token: String,
        invalidateExistingToken: Boolean
    ): NetworkResult<SessionResponse, BaseIdentityException> {
        return try {
            // GET is passed explicitly, even though the request also carries a form-url-encoded
            // content type header.
            val responseString = request("api/sessions/extend", HttpMethod.Get) {
                headersBuilder.appendSessionToken(token)
                // The extend call carries a separate auth token from config as well as the user's
                // session token. invalidateExistingToken decides whether the old token stays valid
                // after the new session is issued.
                headersBuilder.appendSessionExtendHeaders(config.sessionExtendAuthToken, invalidateExistingToken)
                headersBuilder.appendContentTypeFormUrlEncoded()
            }.body

            // On success the result is a new SessionResponse, which callers use in place of the
            // token they passed in.
            val response = safeParse<SessionResponseData>(raw = responseString)
            if (response.result.code != 200) {
                throw ApiException.from(response)
            }
            NetworkResult.Success(response)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (t: Throwable) {
            NetworkResult.Error(NetworkException(t))
        }
    }
}
