/*
 * The outcome inside every reply: its status code, message and description.
 */
package com.cylara.identity.network.responses

interface ServerResult {
    val code: Int
    val message: String
    val description: String
}
