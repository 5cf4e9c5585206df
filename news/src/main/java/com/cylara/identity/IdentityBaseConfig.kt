/*
 * Declares the four string settings that the shared SDK config object supplies.
 */
package com.cylara.identity

internal interface IdentityBaseConfig {
    val product: String
    val brand: String
    val languageCode: String
    val addPasswordUrl: String
}
