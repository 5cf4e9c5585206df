/*
 * Serializable session reply that implements SessionResponse with a result, a transaction
 * reference, a profile and a session.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
class SessionResponseData(
    override val result: ServerResultData,
    override val idm_tx_ref: String,
    override val profile: Profile = Profile.empty(),
    override val session: ServerSessionData = ServerSessionData(""),
) : SessionResponse
