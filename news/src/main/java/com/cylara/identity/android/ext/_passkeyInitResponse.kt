/*
 * Turns a passkey init response into the JSON strings used to create or to sign in with a passkey.
 * Both entry points re-encode the server's standard Base64 challenge as URL-safe Base64 without
 * padding or line breaks. Both build their objects through jsonObjectOf, which drops any key whose
 * value is null. The creation request adds a relying party object with config fallbacks and a user
 * object. Its excluded credentials and authenticator selection are parsed from server strings, and
 * an empty string there becomes "[]" or "{}".
 */
package com.cylara.identity.android.ext

import android.util.Base64
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.network.responses.PasskeyInitResponse
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the passkey creation request JSON; the challenge is decoded as standard Base64 and
 * re-encoded URL-safe.
 */
fun PasskeyInitResponse.asCreateJson() = jsonObjectOf(
  "challenge" to Base64.encodeToString(Base64.decode(authcontext.metadata.challenge, 0), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING),
  "rp" to RP(this),
  "user" to User(this),
  "pubKeyCredParams" to JSONArray(authcontext.metadata.pubKeyCredParams),
  "timeout" to authcontext.metadata.timeout.toLong(),
  "attestation" to authcontext.metadata.attestationPreference,
  "excludeCredentials" to JSONArray(authcontext.metadata.excludeCredentials.takeIf { !it.isNullOrEmpty() } ?: "[]"),
  "authenticatorSelection" to JSONObject(authcontext.metadata.authenticatorSelection.takeIf { !it.isNullOrEmpty() } ?: "{}")
).toString()

/**
 * Unlike RP, this has no config fallback: a null or empty relying party id becomes null, so
 * jsonObjectOf leaves "rpId" out entirely.
 */
fun PasskeyInitResponse.asAuthenticationJson() = jsonObjectOf(
  "challenge" to Base64.encodeToString(Base64.decode(authcontext.metadata.challenge, 0), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING),
  "rpId" to authcontext.metadata.relyingPartyId.takeIf { !it.isNullOrEmpty() }
).toString()

/**
 * Values from the server win; empty ones fall back to the app's passkey configuration.
 */
private fun RP(response: PasskeyInitResponse) = jsonObjectOf(
  "id" to (response.authcontext.metadata.relyingPartyId.takeIf { !it.isNullOrEmpty() } ?: IdentityMobileConfig.data.authentication.passkey.relyingPartyId),
  "name" to (response.authcontext.metadata.relyingPartyName.takeIf { !it.isNullOrEmpty() } ?: IdentityMobileConfig.data.authentication.passkey.relyingPartyName)
)

/**
 * Fields pass through unchanged, and any that is null is left out of the object rather than
 * written as JSON null.
 */
private fun User(response: PasskeyInitResponse) = jsonObjectOf(
  "id" to response.authcontext.metadata.userId,
  "name" to response.authcontext.metadata.userName,
  "displayName" to response.authcontext.metadata.displayName,
)

// avoids explicitly including "null" when value is null
private fun jsonObjectOf(vararg pairs: Pair<String, Any?>): JSONObject =
    pairs.fold(JSONObject()) { jsonObject, pair ->
        pair.let { (key, value) ->
            value?.let { jsonObject.put(key, it) } ?: jsonObject
        }
    }
