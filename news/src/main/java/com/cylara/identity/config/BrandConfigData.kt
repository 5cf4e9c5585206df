/*
 * Serializable brand setup that pairs a Brand with its links and authentication settings; only
 * brand and authentication must be supplied when deserializing.
 */
package com.cylara.identity.config

import kotlinx.serialization.Serializable

/**
 * When the serialized input has no links, this LinksConfig default is used instead; terms and
 * smsTermsAndConditions point to the same page.
 */
@Serializable
data class BrandConfigData(
    val brand: Brand,
    val links: LinksConfig = LinksConfig(
        loginBridge = "https://dev-profile.auth.example/login-bridge",
        manageProfile = "https://dev-profile.auth.example/my-account",
        emailPreferences = "https://dev-profile.auth.example/email-preferences",
        privacyPolicy = "https://www.media-group.example/privacy",
        terms = "https://app.streaming.example/html/app_mobile_terms.html",
        contactSupport = "https://help.streaming.example/hc/",
        resetPassword = "https://profile.auth.example/forgot-password",
        vppa = "https://app.streaming.example/html/app_mobile_videoservices.html",
        smsTermsAndConditions = "https://app.streaming.example/html/app_mobile_terms.html"
    ),
    val authentication: AuthenticationConfig
)
