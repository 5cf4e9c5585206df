/*
 * Groups nine required string values, one per link, into a single config value.
 */
package com.cylara.identity.config

import kotlinx.serialization.Serializable

/**
 * Decoding fails if any field is absent, since none of them has a default.
 */
@Serializable
data class LinksConfig(
    val loginBridge: String,
    val manageProfile: String,
    val emailPreferences: String,
    val privacyPolicy: String,
    val terms: String,
    val contactSupport: String,
    val resetPassword: String,
    val vppa: String,
    val smsTermsAndConditions: String
)
