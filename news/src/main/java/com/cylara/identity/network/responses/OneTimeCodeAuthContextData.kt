/*
 * Serializable holder that carries the auth id of a one-time-code context.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
public class OneTimeCodeAuthContextData(override val authId: String) : OneTimeCodeAuthContext
