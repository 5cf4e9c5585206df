/*
 * Looks up a user's profile through the admin profile endpoint, using the admin email and password
 * from the configuration. getProfileByEmail passes the email to fetchProfile with Field.Email.
 * fetchProfile checks the credentials, sends a GET request carrying the lookup value and field
 * name, and decodes the body into AdminProfileResponseData. A result code other than 200 becomes
 * an ApiException. Every exception ends up in NetworkResult.Error instead of being thrown to the
 * caller.
 */
package com.cylara.identity.network.api

import com.cylara.identity.IdentityApiConfig
import com.cylara.identity.network.HttpMethod
import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.api.model.RequestOverrides
import com.cylara.identity.network.exceptions.ApiException
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.exceptions.ConfigurationException
import com.cylara.identity.network.exceptions.NetworkException
import com.cylara.identity.network.exceptions.ParseException
import com.cylara.identity.network.ext.appendEmailAndPassword
import com.cylara.identity.network.parser.decodeFromString
import com.cylara.identity.network.responses.AdminProfileResponse
import com.cylara.identity.network.responses.AdminProfileResponseData

class AdminApiImpl(client: IdentityHttpClient, config: IdentityApiConfig) : BaseApi(client, config), AdminApi {

    override suspend fun getProfileByEmail(email: String, requestOverrides: RequestOverrides): NetworkResult<AdminProfileResponse, BaseIdentityException> =
        fetchProfile(email, Field.Email, requestOverrides)

    /**
     * serialName is the text sent as the "field" query parameter, e.g. Email sends "mail".
     */
    enum class Field(val serialName: String) {
        ID("_id"),
        Email("mail"),
        AppleId("appleId"),
        FacebookId("facebookId"),
        GoogleId("googleId")
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private suspend fun fetchProfile(value: String, field: Field, requestOverrides: RequestOverrides): NetworkResult<AdminProfileResponse, BaseIdentityException> =
        try {
            val (adminEmail, adminPassword) = config.adminCredentials
            // A blank email or password stops here before any request is sent, and the caller gets
            // an Error holding the ConfigurationException.
            if (adminEmail.isBlank() || adminPassword.isBlank()) {
                throw ConfigurationException("To get profile data you must set the AdminAPI credentials.")
            }

            // BaseApi.request supplies the base URL, method and config headers; this block only
            // adds the admin credential headers and the query parameters.
            val response = request("api/admin/profile", HttpMethod.Get, requestOverrides = requestOverrides) {
                headersBuilder.appendEmailAndPassword(adminEmail, adminPassword)

                parameter("value", value)
                parameter("field", field.serialName)
            }

            // A missing body and a body that fails to decode both become ParseException, and the
            // decode case keeps the raw text.
            val body = response.body ?: throw ParseException(response.body)
            val serverResponse = try {
                decodeFromString(AdminProfileResponseData.serializer(), body)
            } catch (e: Throwable) {
                throw ParseException(body, e)
            }

            // Success is decided by the envelope's own result code, so a decoded reply with code
            // 404 still becomes an ApiException.
            if (serverResponse.result.code != 200) {
                throw ApiException.from(serverResponse)
            }

            NetworkResult.Success(serverResponse)
        } catch (e: BaseIdentityException) {
            NetworkResult.Error(e)
        } catch (e: Throwable) {
            // Any other failure, such as a transport error, is wrapped in NetworkException.
            NetworkResult.Error(NetworkException(e))
        }
}
