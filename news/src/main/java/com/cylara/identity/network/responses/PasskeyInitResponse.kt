/*
 * Server reply contract that adds a passkey authcontext to the shared result and transaction
 * reference.
 */
package com.cylara.identity.network.responses

interface PasskeyInitResponse: ServerResponse {
    override val idm_tx_ref: String
    override val result: ServerResult

    val authcontext: PasskeyAuthContext
}
