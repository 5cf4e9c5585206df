/*
 * Publishes the mobile brand configuration, Apple redirect URI and cross-app list as atomic
 * references. Public code can write only data; the other two have internal setters. Every getter
 * calls ensureIdentitySdkStarted before reading, but setters skip that check, so values can be
 * seeded before start. Language code is not stored here and is forwarded to IdentityCommonConfig.
 */
package com.cylara.identity

import com.cylara.identity.config.AppleAuthenticationConfig
import com.cylara.identity.config.AuthenticationConfig
import com.cylara.identity.config.Brand
import com.cylara.identity.config.BrandConfigData
import com.cylara.identity.config.CrossAppInfo
import com.cylara.identity.config.GoogleAuthenticationConfig
import com.cylara.identity.config.LinksConfig
import kotlinx.atomicfu.atomic

public object IdentityMobileConfig {

    /**
     * Until data is assigned, readers get a placeholder whose strings are all blank, so data is
     * never null.
     */
    private val dataReference = atomic(emptyConfig())
    private val appleRedirectUriReference = atomic("https://services.id.nbcuni.com/apple-auth/")
    private val crossAppReference = atomic<List<CrossAppInfo>>(emptyList())

    public var data: BrandConfigData
        get(): BrandConfigData {
            ensureIdentitySdkStarted()
            return dataReference.value
        }
        set(value: BrandConfigData) {
            dataReference.value = value
        }

    public var appleRedirectUri: String
        get(): String {
            ensureIdentitySdkStarted()
            return appleRedirectUriReference.value
        }
        internal set(value: String) {
            appleRedirectUriReference.value = value
        }

    public var crossApp: List<CrossAppInfo>
        get() {
            ensureIdentitySdkStarted()
            return crossAppReference.value
        }
        internal set(value: List<CrossAppInfo>) {
            crossAppReference.value = value
        }

    /**
     * Both directions pass through IdentityCommonConfig to IdentityApiConfig, so the start check
     * runs inside IdentityCommonConfig's getter.
     */
    public var languageCode: String
        get() = IdentityCommonConfig.languageCode
        set(value: String) {
            IdentityCommonConfig.languageCode = value
        }

    private fun emptyConfig() = BrandConfigData(
        brand = Brand(source = "", product = ""),
        links = LinksConfig("", "", "", "", "", "", "", "", ""),
        authentication = AuthenticationConfig(
            google = GoogleAuthenticationConfig("", ""),
            apple = AppleAuthenticationConfig(""),
        ),
    )
}
