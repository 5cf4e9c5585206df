package com.cylara.identity.network

/**
 * HTTP verbs of the identity requests; [value] is the verb as sent on the wire.
 */
class HttpMethod private constructor(val value: String) {
    companion object {
        val Get = HttpMethod("GET")
        val Post = HttpMethod("POST")
        val Put = HttpMethod("PUT")
        val Patch = HttpMethod("PATCH")
        val Delete = HttpMethod("DELETE")

        /**
         * Only the exact uppercase verbs match; any other string, such as "get", throws
         * NoSuchElementException.
         */
        fun valueOf(value: String): HttpMethod = listOf(Get, Post, Put, Patch, Delete).first { it.value == value }
    }
}
