/*
 * Reply that starts a one-time-code flow and adds an auth context.
 */
package com.cylara.identity.network.responses

public interface OneTimeCodeInitResponse : ServerResponse {
    public val authcontext: OneTimeCodeAuthContext
    override val idm_tx_ref: String
    override val result: ServerResult
}
