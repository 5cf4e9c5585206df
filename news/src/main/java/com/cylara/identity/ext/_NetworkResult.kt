/*
 * Converts results of the newer NetworkResult type into the legacy NetworkResult shape. Success
 * payloads are wrapped in IdmServerOk, and errors are handed to the exception's own asLegacyResult
 * with a SignInType, which defaults to UNKNOWN. The generic mapper at the top takes idm_tx_ref
 * from the raw response and applies a caller-supplied map. The session and profile variants only
 * choose what that map extracts. fold does not touch the legacy type: it branches on Success or
 * Error and lets each callback produce the next NetworkResult, so calls can be chained.
 */
package com.cylara.identity.ext

import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.NetworkResult as LegacyNetworkResult
import com.cylara.identity.network.api.NetworkResult
import com.cylara.identity.network.exceptions.BaseIdentityException
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.network.responses.ProfileResponse
import com.cylara.identity.network.responses.ServerResponse
import com.cylara.identity.network.responses.Session
import com.cylara.identity.network.responses.SessionResponse

/**
 * map runs only on Success. The transaction reference is read from the raw response data, not from
 * map's result, so map never has to carry it. signInType only matters on the Error branch.
 */
internal fun <T : ServerResponse, R> NetworkResult<out T, out BaseIdentityException>.asLegacyResult(
    signInType: SignInType = SignInType.UNKNOWN,
    map: (T) -> R
): LegacyNetworkResult<IdmServerOk<R>, IdmServerError> = when (this) {
    is NetworkResult.Success -> LegacyNetworkResult.Success(IdmServerOk(data.idm_tx_ref, map(data)))
    is NetworkResult.Error -> error.asLegacyResult(signInType)
}

//region Network

internal fun <T> NetworkResult<IdmServerOk<T>, out BaseIdentityException>.asLegacyResult(
    signInType: SignInType = SignInType.UNKNOWN
): LegacyNetworkResult<IdmServerOk<T>, IdmServerError> = when (this) {
    is NetworkResult.Success -> LegacyNetworkResult.Success(data)
    is NetworkResult.Error -> error.asLegacyResult(signInType)
}

//endregion

//region SessionResponse

internal fun NetworkResult<out SessionResponse, out BaseIdentityException>.asLegacySessionResult(
    signInType: SignInType = SignInType.UNKNOWN
): LegacyNetworkResult<IdmServerOk<Session>, IdmServerError> =
    asLegacyResult(signInType) { Session(it.profile, it.session.tokenId) }

//endregion

//region ProfileResponse

internal fun NetworkResult<out ProfileResponse, out BaseIdentityException>.asLegacyProfileResult(
    signInType: SignInType = SignInType.UNKNOWN
): LegacyNetworkResult<IdmServerOk<ProfileModel>, IdmServerError> = asLegacyResult(signInType) { it.profile }

//endregion

internal fun <DATA : Any, NDATA : Any, ERR : BaseIdentityException, NERR : BaseIdentityException> NetworkResult<out DATA, out ERR>.fold(
    onSuccess: (DATA) -> NetworkResult<out NDATA, out NERR>,
    onError: (ERR) -> NetworkResult<out NDATA, out NERR>
) = when (this) {
    is NetworkResult.Success -> onSuccess(data)
    is NetworkResult.Error -> onError(error)
}
