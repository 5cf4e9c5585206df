/*
 * The decoded result. Only code is required; message and description default to empty.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
class ServerResultData(
    override val code: Int,
    override val message: String = "",
    override val description: String = "",
) : ServerResult
