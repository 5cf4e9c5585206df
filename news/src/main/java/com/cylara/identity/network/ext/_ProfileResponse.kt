/*
 * Repackages a profile response as a session response: the result fields and transaction reference
 * are copied, and the profile is converted with toProfile.
 */
package com.cylara.identity.network.ext

import com.cylara.identity.ext.toProfile
import com.cylara.identity.network.responses.ProfileResponse
import com.cylara.identity.network.responses.ServerResultData
import com.cylara.identity.network.responses.ServerSessionData
import com.cylara.identity.network.responses.SessionResponse
import com.cylara.identity.network.responses.SessionResponseData

/**
 * The session holds only the token passed in, since the profile response supplies no session data.
 */
fun ProfileResponse.asSessionResponse(token: String): SessionResponse = SessionResponseData(
    result = ServerResultData(
        code = result.code,
        message = result.message,
        description = result.description
    ),
    idm_tx_ref = idm_tx_ref,
    profile = profile.toProfile(),
    session = ServerSessionData(token)
)
