/*
 * Serializable pairing of a profile model with its token id.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
data class Session(
    val profile: ProfileModel,
    val tokenId: String
)
