/*
 * A signed-in session, known by its token id.
 */
package com.cylara.identity.network.responses

interface ServerSession {
    val tokenId: String
}
