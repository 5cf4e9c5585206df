/*
 * Supplies the authId that an email-only authentication failure carries in its error type.
 */
package com.cylara.identity.network.responses

interface OneTimeCodeAuthContext {

    val authId: String
}
