/*
 * Extends ProfileResponse so that a reply also carries a server session.
 */
package com.cylara.identity.network.responses

interface SessionResponse : ProfileResponse {
    val session: ServerSession
}
