/*
 * Returns the auth context when the response is a one-time-code session response, and null
 * otherwise.
 */
package com.cylara.identity.ext

import com.cylara.identity.network.responses.OneTimeCodeAuthContext
import com.cylara.identity.network.responses.OneTimeCodeSessionResponse
import com.cylara.identity.network.responses.ServerResponse

public fun ServerResponse.authContext(): OneTimeCodeAuthContext? {
    return if (this is OneTimeCodeSessionResponse) {
        this.authcontext
    } else {
        null
    }
}
