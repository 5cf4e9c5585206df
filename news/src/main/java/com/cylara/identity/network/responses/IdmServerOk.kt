package com.cylara.identity.network.responses

/**
 * Successful server reply that pairs the result with the transaction reference. T is covariant, so
 * IdmServerOk<Sub> can be used where IdmServerOk<Super> is expected.
 */
data class IdmServerOk<out T>(
    /**
     * The IDM transaction reference code that was returned from the server.
     */
    val idmTxRef: String,
    /**
     * The result that was returned from the server.
     */
    val result: T
)
