/*
 * Holds the numeric HTTP status used to check for a successful response.
 */
package com.cylara.identity.network

object HttpStatusCode {
    const val OK = 200
}
