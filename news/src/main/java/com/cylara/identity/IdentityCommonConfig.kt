/*
 * Holds the SDK-wide product, brand, language and add-password settings. Every getter first calls
 * ensureIdentitySdkStarted, but setters do not, so values can be written before the SDK starts.
 * Product and the add-password URL are kept in atomic references here, while brand and language
 * are forwarded to IdentityApiConfig.
 */
package com.cylara.identity

import kotlinx.atomicfu.atomic

internal object IdentityCommonConfig : IdentityBaseConfig {
    private val productReference = atomic("")
    private val addPasswordUrlReference = atomic("https://profile.id.nbcuni.com/add-password")

    /**
     * Brand has no local storage: a write changes the shared IdentityApiConfig object that the API
     * layer defaults to.
     */
    override var brand: String
        get() {
            ensureIdentitySdkStarted()
            return IdentityApiConfig.brand
        }
        set(value) {
            IdentityApiConfig.setBrand(value)
        }

    override var product: String
        get() {
            ensureIdentitySdkStarted()
            return productReference.value
        }
        set(value) {
            productReference.value = value
        }

    override var addPasswordUrl: String
        get() {
            ensureIdentitySdkStarted()
            return addPasswordUrlReference.value
        }
        set(value) {
            addPasswordUrlReference.value = value
        }

    override var languageCode: String
        get() {
            ensureIdentitySdkStarted()
            return IdentityApiConfig.languageCode
        }
        set(value) {
            IdentityApiConfig.setLanguageCode(value)
        }
}
