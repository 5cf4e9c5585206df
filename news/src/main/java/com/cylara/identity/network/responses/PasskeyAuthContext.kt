/*
 * Read-only view of a passkey auth context: an id plus metadata.
 */
package com.cylara.identity.network.responses

sealed interface PasskeyAuthContext {
    val authId: String
    val metadata: PasskeyMetadata
}
