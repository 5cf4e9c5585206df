/*
 * Calls the passkey endpoints of the identity service: starting a ceremony, finishing registration
 * or authentication, and listing, deleting and renaming registered devices. Every method follows
 * the same path. It builds a request through BaseApi.request with endpoint-specific headers and
 * requires a response body. It decodes that body with a per-endpoint serializer, turns any result
 * code other than 200 into an ApiException, and otherwise returns NetworkResult.Success. Failures
 * do not escape as exceptions; each method returns them as NetworkResult.Error.
 */
package com.cylara.identity.network.api

import com.cylara.identity.IdentityApiConfig
import com.cylara.identity.network.HttpMethod
import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.api.PasskeyApi.PasskeyAuthenticationData
import com.cylara.identity.network.api.PasskeyApi.PasskeyRegistrationData
import com.cylara.identity.network.api.model.PasskeyAuthMode
import com.cylara.identity.network.exceptions.ApiException
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.exceptions.NetworkException
import com.cylara.identity.network.exceptions.ParseException
import com.cylara.identity.network.ext.appendForgeRockToken
import com.cylara.identity.network.ext.appendIdmAuthId
import com.cylara.identity.network.ext.appendLanguage
import com.cylara.identity.network.ext.appendPasskeyAuthMode
import com.cylara.identity.network.parser.decodeFromString
import com.cylara.identity.network.responses.PasskeyDeviceResponse
import com.cylara.identity.network.responses.PasskeyDeviceResponseData
import com.cylara.identity.network.responses.PasskeyDevicesResponse
import com.cylara.identity.network.responses.PasskeyDevicesResponseData
import com.cylara.identity.network.responses.PasskeyInitResponse
import com.cylara.identity.network.responses.PasskeyInitResponseData
import com.cylara.identity.network.responses.ServerResponse
import com.cylara.identity.network.responses.ServerResponseData
import com.cylara.identity.network.responses.SessionResponse
import com.cylara.identity.network.responses.SessionResponseData
import kotlinx.serialization.json.JsonPrimitive

/**
 * Holds no state of its own; client and config go to BaseApi, and config is also read directly for
 * the auth id header and the language code.
 */
internal class PasskeyApiImpl(client: IdentityHttpClient, config: IdentityApiConfig) : BaseApi(client, config), PasskeyApi {

    /**
     * The auth mode travels only as a header, and the token header is added only when a token is
     * given.
     */
    override suspend fun initialize(
        authMode: PasskeyAuthMode,
        token: String?
    ): NetworkResult<PasskeyInitResponse, BaseIdentityException> = try {
        val httpResponse = request("api/webauthn/initiate", HttpMethod.Post) {
            headersBuilder.appendPasskeyAuthMode(authMode)
            if (token != null) {
                headersBuilder.appendForgeRockToken(token)
            }
        }
        // A missing body is reported as a ParseException with no text, not as a network error.
        val body = httpResponse.body ?: throw ParseException(null)
        // A decoding failure is rethrown as ParseException carrying the raw body, so the caller
        // can see what the server sent.
        val response: ServerResponse = try {
            decodeFromString(PasskeyInitResponseData.serializer(), body)
        } catch (e: Throwable) {
            throw ParseException(body, e)
        }
        // Success is decided by the result code inside the decoded body, and this method never
        // reads the HTTP status itself. For example, a body with code 401 becomes an ApiException
        // built from that response.
        if (response.result.code != 200) {
            throw ApiException.from(response)
        }
        // The cast assumes the decoded object is a PasskeyInitResponse; if it is not, the
        // ClassCastException falls to the Throwable branch and comes back as NetworkException.
        NetworkResult.Success(response as PasskeyInitResponse)
    } catch (e: BaseIdentityException) {
        NetworkResult.Error(e)
    } catch (e: Throwable) {
        // Any other Throwable, including transport failures and failed casts, is wrapped in
        // NetworkException.
        NetworkResult.Error(NetworkException(e))
    }

    /**
     * Shares the finalize endpoint with finalizeAuthentication; the REGISTRATION mode header is
     * what sets the two requests apart.
     */
    override suspend fun finalizeRegistration(
        authId: String,
        registrationData: PasskeyRegistrationData
    ): NetworkResult<ServerResponse, BaseIdentityException> = try {
        val httpResponse = request("api/webauthn/finalize", HttpMethod.Post) {
            // The request body is whatever registrationData.toString() returns, so that method's
            // output defines the wire format.
            body = registrationData.toString()
            // Unlike finalizeAuthentication, this request also sends the configured language code.
            headersBuilder
                .appendPasskeyAuthMode(PasskeyAuthMode.REGISTRATION)
                .appendIdmAuthId(config, authId)
                .appendLanguage(config.languageCode)
        }
        val body = httpResponse.body ?: throw ParseException(null)
        val response: ServerResponse = try {
            decodeFromString(ServerResponseData.serializer(), body)
        } catch (e: Throwable) {
            throw ParseException(body, e)
        }
        if (response.result.code != 200) {
            throw ApiException.from(response)
        }
        // No cast is needed here, because the plain ServerResponse is returned and callers get
        // only the result status.
        NetworkResult.Success(response)
    } catch (e: BaseIdentityException) {
        NetworkResult.Error(e)
    } catch (e: Throwable) {
        NetworkResult.Error(NetworkException(e))
    }

    override suspend fun finalizeAuthentication(
        authId: String,
        authenticationData: PasskeyAuthenticationData
    ): NetworkResult<SessionResponse, BaseIdentityException> = try {
        // The authId is sent as a header whose form is built from config by appendIdmAuthId.
        val httpResponse = request("api/webauthn/finalize", HttpMethod.Post) {
            body = authenticationData.toString()
            headersBuilder
                .appendPasskeyAuthMode(PasskeyAuthMode.AUTHENTICATION)
                .appendIdmAuthId(config, authId)
        }
        val body = httpResponse.body ?: throw ParseException(null)
        val response: ServerResponse = try {
            decodeFromString(SessionResponseData.serializer(), body)
        } catch (e: Throwable) {
            throw ParseException(body, e)
        }
        if (response.result.code != 200) {
            throw ApiException.from(response)
        }
        // A successful finalize returns a SessionResponse, so the caller gets session data rather
        // than a bare result.
        NetworkResult.Success(response as SessionResponse)
    } catch (e: BaseIdentityException) {
        NetworkResult.Error(e)
    } catch (e: Throwable) {
        NetworkResult.Error(NetworkException(e))
    }

    override suspend fun devices(
        token: String
    ): NetworkResult<PasskeyDevicesResponse, BaseIdentityException> = try {
        // Fetches the device list with a GET and no body; the token header is the only header set.
        val httpResponse = request("api/webauthn/devices", HttpMethod.Get) {
            if (token != null) {
                headersBuilder.appendForgeRockToken(token)
            }
        }
        val body = httpResponse.body ?: throw ParseException(null)
        val response: ServerResponse = try {
            decodeFromString(PasskeyDevicesResponseData.serializer(), body)
        } catch (e: Throwable) {
            throw ParseException(body, e)
        }
        if (response.result.code != 200) {
            throw ApiException.from(response)
        }
        NetworkResult.Success(response as PasskeyDevicesResponse)
    } catch (e: BaseIdentityException) {
        NetworkResult.Error(e)
    } catch (e: Throwable) {
        NetworkResult.Error(NetworkException(e))
    }

    override suspend fun delete(
        token: String,
        deviceId: String
    ): NetworkResult<PasskeyDeviceResponse, BaseIdentityException> = try {
        // deviceId is placed in the path unchanged, so an id of abc gives
        // api/webauthn/devices/abc. Delete and rename use the same URL and differ only in HTTP
        // method.
        val httpResponse = request("api/webauthn/devices/$deviceId", HttpMethod.Delete) {
            if (token != null) {
                headersBuilder.appendForgeRockToken(token)
            }
        }
        val body = httpResponse.body ?: throw ParseException(null)
        val response: ServerResponse = try {
            decodeFromString(PasskeyDeviceResponseData.serializer(), body)
        } catch (e: Throwable) {
            throw ParseException(body, e)
        }
        if (response.result.code != 200) {
            throw ApiException.from(response)
        }
        NetworkResult.Success(response as PasskeyDeviceResponse)
    } catch (e: BaseIdentityException) {
        NetworkResult.Error(e)
    } catch (e: Throwable) {
        NetworkResult.Error(NetworkException(e))
    }

    override suspend fun rename(
        token: String,
        deviceId: String,
        name: String
    ): NetworkResult<PasskeyDeviceResponse, BaseIdentityException> = try {
        val httpResponse = request("api/webauthn/devices/$deviceId", HttpMethod.Put) {
            // The device name is written as an escaped JSON string literal
            body = """{"deviceName": ${JsonPrimitive(name)}}"""
            if (token != null) {
                headersBuilder.appendForgeRockToken(token)
            }
        }
        val body = httpResponse.body ?: throw ParseException(null)
        val response: ServerResponse = try {
            // Rename decodes its reply with the same serializer as delete, so both return a
            // PasskeyDeviceResponse.
            decodeFromString(PasskeyDeviceResponseData.serializer(), body)
        } catch (e: Throwable) {
            throw ParseException(body, e)
        }
        if (response.result.code != 200) {
            throw ApiException.from(response)
        }
        NetworkResult.Success(response as PasskeyDeviceResponse)
    } catch (e: BaseIdentityException) {
        NetworkResult.Error(e)
    } catch (e: Throwable) {
        NetworkResult.Error(NetworkException(e))
    }

}
