/*
 * Serializable server session that carries only a token id.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
class ServerSessionData(override val tokenId: String) : ServerSession
