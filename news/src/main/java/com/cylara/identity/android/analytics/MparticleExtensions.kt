package com.cylara.identity.android.analytics

import co.touchlab.kermit.Logger

import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import com.cylara.identity.IdentityAnalyticsEnvironment
import com.cylara.identity.mparticle.EventType

/**
 * Optionally sets the API Key/Secret for Test/Production environment.
 * Utilizes the [productionApiKey] and [productionApiSecret] to set credentials if [analyticsEnv] is
 * set to [IdentityAnalyticsEnvironment.PRODUCTION]; Utilizes [testApiKey] and [testApiSecret] to set
 * credentials if [analyticsEnv] is set to [IdentityAnalyticsEnvironment.TEST]. Notice that
 * [testApiKey] and [testApiSecret] are optional and will fallback to use [productionApiKey] and
 * [productionApiSecret] accordingly.
 *
 * @param analyticsEnv The flag that determines which [analyticsEnv] to utilize.
 * @param productionApiKey The API key utilized for production.
 * @param productionApiSecret The API secret utilized for production.
 * @param testApiKey The API key utilized for test.
 * @param testApiSecret The API secret utilized for test.
 */
public fun MParticleOptions.Builder.setEnvironmentAndCredentials(
    analyticsEnv: IdentityAnalyticsEnvironment,
    productionApiKey: String,
    productionApiSecret: String,
    testApiKey: String?,
    testApiSecret: String?,
    logger: Logger
): MParticleOptions.Builder {
    // Every value other than PRODUCTION takes the test path, and both test values must be
    // non-null; if either is missing, production credentials are used.
    if (analyticsEnv == IdentityAnalyticsEnvironment.PRODUCTION) {
        credentials(productionApiKey, productionApiSecret)
    } else if (testApiKey != null && testApiSecret != null) {
        credentials(testApiKey, testApiSecret)
    } else {
        // This branch warns instead of failing, so the builder always ends up with credentials
        // set.
        logger.w("analyticsEnv set to IdentityAnalyticsEnvironment.TEST but 'testApiKey' and 'testApiSecret' are not provided for mParticle, falling back to using 'productionApiKey' and 'productionApiSecret'")
        credentials(productionApiKey, productionApiSecret)
    }

    // Returns the same builder so calls can be chained.
    return this
}

public fun MParticleOptions.Builder.withIdentitySDK(): MParticleOptions.Builder =
    IdentityHandler.MParticleIdentity.identify(this)

/**
 * The when has no else branch, so adding an EventType constant stops compilation until it is
 * mapped here.
 */
public val EventType.asMParticleType: MParticle.EventType
    get() = when (this) {
        EventType.LOCATION -> MParticle.EventType.Location
        EventType.MEDIA -> MParticle.EventType.Media
        EventType.NAVIGATION -> MParticle.EventType.Navigation
        EventType.OTHER -> MParticle.EventType.Other
        EventType.SEARCH -> MParticle.EventType.Search
        EventType.SOCIAL -> MParticle.EventType.Social
        EventType.TRANSACTION -> MParticle.EventType.Transaction
        EventType.USER_CONTENT -> MParticle.EventType.UserContent
        EventType.USER_PREFERENCE -> MParticle.EventType.UserPreference
    }
