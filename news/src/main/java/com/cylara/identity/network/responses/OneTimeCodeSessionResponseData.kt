/*
 * Serializable reply for a one-time-code session; profile, session and authcontext take empty or
 * null defaults when the payload omits them.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
class OneTimeCodeSessionResponseData(
    override val result: ServerResultData,
    override val idm_tx_ref: String,
    override val profile: Profile = Profile.empty(),
    override val session: ServerSessionData = ServerSessionData(""),
    override val authcontext: OneTimeCodeAuthContextData? = null
) : OneTimeCodeSessionResponse
