/*
 * Implementations receive a passkey init response and start a native passkey flow.
 */
package com.cylara.identity.passkey

import com.cylara.identity.network.responses.PasskeyInitResponse

interface PasskeyHandler {
    fun triggerNativePasskeyFlow(data: PasskeyInitResponse)
}
