/*
 * Serializable pair of optional relying party name and ID, null by default.
 */
package com.cylara.identity.config

import kotlinx.serialization.Serializable

@Serializable
public data class PasskeyAuthenticationConfig(
    val relyingPartyName: String? = null,
    val relyingPartyId: String? = null
)
