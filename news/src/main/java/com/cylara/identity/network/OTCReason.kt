/*
 * Maps each one-time-code reason to its header value string.
 */
package com.cylara.identity.network

enum class OTCReason(val header: String) {
    AUTHENTICATION("authentication"),
    EMAIL_VERIFICATION("email-verification")
}
