/*
 * Declares the email-only account flow: registering by email, requesting a one-time code for a
 * given OTCReason, and using a code with its authId either to get a session or to confirm an
 * email. Every call returns a NetworkResult holding an IdmServerOk payload or an IdmServerError.
 */
package com.cylara.identity.repository

import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.OTCReason
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.OneTimeCodeAuthContext
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.network.responses.Session

public interface EmailOnlyFlowRepository {
    /**
     * optIns defaults to an empty list, so callers with no opt-ins can omit it.
     */
    public suspend fun registerEmailOnly(
        eventParams: EventParams,
        email: String,
        registrationData: FirstPartyRegistrationData,
        optIns: List<String> = emptyList()
    ): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError>

    /**
     * Consent choices, the VPPA flag and optIns, are passed along with the code exchange, not in a
     * separate call.
     */
    public suspend fun getSessionWithOneTimeCode(
        code: String,
        authId: String,
        eventParams: EventParams,
        vppaOptIn: Boolean,
        optIns: List<String> = emptyList()
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

    public suspend fun requestOneTimeCode(
        email: String,
        reason: OTCReason
    ): NetworkResult<IdmServerOk<OneTimeCodeAuthContext>, IdmServerError>

    public suspend fun validateEmailVerificationWithOneTimeCode(
        code: String,
        authId: String
    ): NetworkResult<IdmServerOk<Session>, IdmServerError>

}
