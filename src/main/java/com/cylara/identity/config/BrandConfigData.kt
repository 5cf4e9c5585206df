package com.cylara.identity.config

import kotlinx.serialization.Serializable

/**
 * Serialized brand settings. When links is missing from the input, the default set below is used,
 * so an authentication entry and the brand are required while links may be omitted.
 */
@Serializable
data class BrandConfigData(
    val brand: Brand,
    val links: LinksConfig = LinksConfig(
        redirectLink = "https://dev-profile.auth.example/login-bridge",
        myAccountLink = "https://dev-profile.auth.example/my-account",
        myEmailPreferencesLink = "https://dev-profile.auth.example/email-preferences",
        privacyPolicyLink = "https://www.media-group.example/privacy",
        termsOfService = "https://app.streaming.example/html/app_mobile_terms.html",
        contactSupport = "https://help.streaming.example/hc/",
        forgotPasswordLink = "https://profile.auth.example/forgot-password",
        videoServicesTermsLink  = "https://app.streaming.example/html/app_mobile_videoservices.html",
        mvpdErrorLink = "https://www.streaming.example/fix-me"
    ),
    val authentication: AuthenticationConfig
)
