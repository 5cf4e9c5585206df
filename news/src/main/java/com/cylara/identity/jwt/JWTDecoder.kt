package com.cylara.identity.jwt

import kotlinx.serialization.json.Json

/**
 * Splits a JWT into its header, payload and signature; the first two are base64url-encoded JSON.
 * A part that is missing or does not decode is null. The signature is not checked.
 */
object JWTDecoder {
    fun decode(token: String): DecodedJWTObject {
        val parts = token.split(".")
        // Turns base64url into standard base64 by mapping '-' to '+' and '_' to '/'; no padding is
        // added.
        fun json(index: Int) = parts.getOrNull(index)
            ?.replace('-', '+')?.replace('_', '/')
            ?.let(Base64Helper::decode)
            ?.let { runCatching { Json.parseToJsonElement(it) }.getOrNull() }
        // The signature is kept as raw text and is not decoded.
        return DecodedJWTObject(token, json(0), json(1), parts.getOrNull(2))
    }
}
