/*
 * Session reply whose one-time-code auth context may be null.
 */
package com.cylara.identity.network.responses

public interface OneTimeCodeSessionResponse : SessionResponse {
    public val authcontext: OneTimeCodeAuthContext?
}
