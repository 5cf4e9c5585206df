/*
 * Lists three identity backends, each with a base URL and an email-validation URL, and maps
 * configuration strings onto them.
 */
package com.cylara.identity.network.api.model

@Suppress("MagicNumber")
enum class Environment(val url: String, val emailValidationUrl: String) {
    Dev(url = "https://dev.identity.example/",       emailValidationUrl = "https://dev-services.identity.example/email-validation/"),
    Stage(url = "https://stage.identity.example/",   emailValidationUrl = "https://stage-services.identity.example/email-validation/"),
    Prod(url = "https://identity.example/",          emailValidationUrl = "https://services.identity.example/email-validation/");
    companion object {
        /**
         * Matching is exact and case-sensitive, so "dev" gives Dev, while "Dev", "production" or
         * an empty string fall through to Prod.
         */
        fun fromString(value: String) = when(value) {
            "development", "dev" -> Dev
            "staging", "stage" -> Stage
            else -> Prod
        }
    }
}
