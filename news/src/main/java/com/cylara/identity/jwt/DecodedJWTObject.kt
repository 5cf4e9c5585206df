/*
 * Holds a JWT split into parsed header and payload JSON plus the raw signature. email reads the
 * payload's "email" claim as a string, and is null when the payload or the claim is absent.
 */
package com.cylara.identity.jwt

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

data class DecodedJWTObject(
    val token: String,
    val header: JsonElement? = null,
    val payload: JsonElement? = null,
    val signature: String? = null
) {
    val email
        get() = getPayloadObject("email")

    private fun getPayloadObject(key: String): String? {
        return payload?.jsonObject?.get(key)?.jsonPrimitive?.content
    }
}
