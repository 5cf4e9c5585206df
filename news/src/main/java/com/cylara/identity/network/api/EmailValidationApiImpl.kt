/*
 * Checks an email address by POSTing it as JSON to the configured validation URL and turning the
 * reply into an EmailValidationStatus. It calls the client directly rather than going through
 * BaseApi.request, so only the JSON content-type header is added here. The reply is decoded into
 * EmailValidationStatusSimple, and its status string is mapped with
 * EmailValidationResponseStatus.fromString. Exceptions are returned as NetworkResult.Error rather
 * than thrown.
 */
package com.cylara.identity.network.api

import com.cylara.identity.IdentityApiConfig
import com.cylara.identity.network.HttpMethod
import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.exceptions.ConfigurationException
import com.cylara.identity.network.exceptions.NetworkException
import com.cylara.identity.network.exceptions.ParseException
import com.cylara.identity.network.parser.decodeFromString
import com.cylara.identity.network.responses.EmailValidationResponseStatus
import com.cylara.identity.network.responses.EmailValidationStatus
import kotlinx.serialization.json.JsonPrimitive

class EmailValidationApiImpl(private val client: IdentityHttpClient, private val config: IdentityApiConfig) :
    EmailValidationApi {

    override suspend fun validate(email: String): NetworkResult<EmailValidationStatus, BaseIdentityException> = try {
        // A blank URL fails before any network call, and the caller gets an Error holding a
        // ConfigurationException.
        if (config.emailValidationUrl.isBlank()) {
            throw ConfigurationException("To perform email validations, you must set the `emailValidationUrl` in your configuration.")
        }

        // The configured URL is the whole target, and no path is appended.
        val response = client.request(config.emailValidationUrl) {
            method = HttpMethod.Post
            // The email is written as an escaped JSON string literal
            body = """{"email": ${JsonPrimitive(email)}
                |}""".trimMargin()

            headersBuilder.appendContentTypeJson()
        }

        // A null body becomes ParseException(null), and a decode failure is wrapped together with
        // the body text.
        val body = response.body ?: throw ParseException(null)
        val simple = try {
            decodeFromString(EmailValidationStatusSimple.serializer(), body)
        } catch (e: Throwable) {
            throw ParseException(body, e)
        }

        // The address comes from the reply, not from the email that was passed in.
        NetworkResult.Success(
            EmailValidationStatus(
                EmailValidationResponseStatus.fromString(simple.status),
                simple.address
            )
        )
    } catch (e: BaseIdentityException) {
        // Identity exceptions pass through unchanged, and anything else is wrapped in
        // NetworkException below.
        NetworkResult.Error(e)
    } catch (e: Throwable) {
        NetworkResult.Error(NetworkException(e))
    }
}
