/*
 * Declares the suspend calls for passkey ceremonies and for managing registered passkey devices,
 * each returning a NetworkResult that holds either a typed response or a BaseIdentityException.
 * initialize picks the flow through PasskeyAuthMode. finalizeAuthentication and
 * finalizeRegistration each take an authId together with the client's outcome, wrapped in a sealed
 * type that is either a success payload or an error JSON string. devices, rename and delete all
 * need a token.
 */
package com.cylara.identity.network.api

import com.cylara.identity.network.api.model.PasskeyAuthMode
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.responses.PasskeyDeviceResponse
import com.cylara.identity.network.responses.PasskeyDevicesResponse
import com.cylara.identity.network.responses.PasskeyInitResponse
import com.cylara.identity.network.responses.ServerResponse
import com.cylara.identity.network.responses.SessionResponse

interface PasskeyApi {

    /**
     * token defaults to null, so a caller may start a ceremony without one.
     */
    suspend fun initialize(
        authMode: PasskeyAuthMode,
        token: String? = null
    ): NetworkResult<PasskeyInitResponse, BaseIdentityException>

    /**
     * Returns a SessionResponse, while finalizeRegistration returns only a ServerResponse.
     */
    suspend fun finalizeAuthentication(
        authId: String,
        authenticationData: PasskeyAuthenticationData
    ): NetworkResult<SessionResponse, BaseIdentityException>

    suspend fun finalizeRegistration(
        authId: String,
        registrationData: PasskeyRegistrationData
    ): NetworkResult<ServerResponse, BaseIdentityException>

    suspend fun devices(token: String): NetworkResult<PasskeyDevicesResponse, BaseIdentityException>

    suspend fun rename(token: String, deviceId: String, name: String): NetworkResult<PasskeyDeviceResponse, BaseIdentityException>

    suspend fun delete(token: String, deviceId: String): NetworkResult<PasskeyDeviceResponse, BaseIdentityException>

    /**
     * Sealed, so a when over Error and Success needs no else branch.
     */
    sealed class PasskeyRegistrationData {

        class Error(val errorJson: String) : PasskeyRegistrationData() {
            /**
             * The "ERROR::" prefix keeps the error text apart from Success, whose text is its
             * fields joined by "::".
             */
            override fun toString(): String = "ERROR::$errorJson"
        }

        class Success(val clientData: String,
                      val keyData: String,
                      val rawId: String) : PasskeyRegistrationData() {
            /**
             * Fields are joined in declaration order; clientData "a", keyData "b" and rawId "c"
             * give "a::b::c".
             */
            override fun toString(): String = "$clientData::$keyData::$rawId"
        }
    }

    sealed class PasskeyAuthenticationData {

        class Error(val errorJson: String) : PasskeyAuthenticationData() {
            override fun toString(): String = "ERROR::$errorJson"
        }

        class Success(val clientData: String,
                      val authenticatorData: String,
                      val signature: String,
                      val rawId: String,
                      val userHandle: String) : PasskeyAuthenticationData() {
            /**
             * Joins the five fields with "::" in declaration order, so it always yields five
             * segments when no field itself contains "::".
             */
            override fun toString(): String = "$clientData::$authenticatorData::$signature::$rawId::$userHandle"
        }
    }
}
