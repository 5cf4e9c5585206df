/*
 * Maps an identity exception onto the older NetworkResult shape. An ApiException becomes an Error
 * that carries an IdmServerError built from its response. Network and configuration failures both
 * become NetworkError, and parse failures become ResponseFormatError.
 */
package com.cylara.identity.ext

import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.exceptions.ApiException
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.exceptions.ConfigurationException
import com.cylara.identity.network.exceptions.NetworkException
import com.cylara.identity.network.exceptions.ParseException
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.idmServerErrorTypeFromDescription

/**
 * T appears only in the return type, so the caller chooses it; the error type is worked out from
 * the response, its description and signInType.
 */
internal fun <T> BaseIdentityException.asLegacyResult(signInType: SignInType): NetworkResult<IdmServerOk<T>, IdmServerError> = when (this) {
    is ApiException ->
        NetworkResult.Error(
            IdmServerError(
                error = idmServerErrorTypeFromDescription(response, response.result.description, signInType),
                transaction_id = response.idm_tx_ref,
                status = response.result.code,
                user_message = response.result.message,
                developer_message = response.result.description,
            ),
        )
    is NetworkException -> NetworkResult.NetworkError(this)
    is ConfigurationException -> NetworkResult.NetworkError(this)
    is ParseException -> NetworkResult.ResponseFormatError(this)
}
