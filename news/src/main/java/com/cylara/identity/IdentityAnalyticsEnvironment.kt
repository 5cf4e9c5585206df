package com.cylara.identity

/**
 * Environment for analytics.
 */
enum class IdentityAnalyticsEnvironment {
    /**
     * Only these two environments exist; no other value is accepted.
     */
    TEST, PRODUCTION
}
