package com.qualara.android.e

import android.app.Application
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import com.cylara.identity.IdentityApiConfig
import com.cylara.identity.IdentityEnvironment
import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.android.config.AndroidRemoteConfigProvider
import com.cylara.identity.config.LaunchDarklyConfig
import com.cylara.identity.config.MParticleConfig
import com.cylara.identity.configuration.DefaultRemoteConfigDataSource
import com.google.android.gms.ads.MobileAds
import com.nielsen.app.sdk.AppSdk
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.utils.UtilsWithContext
import com.urbanairship.UAirship
import org.json.JSONObject

/**
 * Starts what every screen relies on: preferences, the app context for the utilities, the push,
 * attribution, measurement and ads SDKs, and the identity SDK.
 */
class ENewsApplication : Application() {

    /** The attribution deep link that opened the app; the first screen takes it and clears it. */
    var appsFlyerIntent: DeepLink? = null

    /**
     * Created in onCreate; null before that.
     */
    var nielsenSDK: AppSdk? = null

    override fun onCreate() {
        super.onCreate()
        // Prefs and UtilsWithContext are set up first, because the Android id read below goes
        // through UtilsWithContext.
        Prefs.init(this)
        UtilsWithContext.init(this)
        // A device without an Android id (an emulator) runs without one.
        AppData.advertisingId = runCatching { UtilsWithContext.getAndroidId() }.getOrDefault("")
        UAirship.takeOff(this)
        // The deep link arrives by callback: appsFlyerIntent stays null until then, and each later
        // result replaces it.
        AppsFlyerLib.getInstance().subscribeForDeepLink { result ->
            appsFlyerIntent = result.deepLink
        }
        // Nielsen takes its settings as JSON; only the opt-out URL is set.
        nielsenSDK = AppSdk(this, JSONObject().put("optouturl", getString(R.string.nielsen_opt_out_url)))
        MobileAds.initialize(this) {
            // Observers learn that ads are ready once MobileAds finishes initializing, not when
            // onCreate returns.
            AppData.adInitializeListener.postValue(true)
        }
        // The identity service and its email check are settings of the app; LOCAL takes them as set
        // here instead of fetching the service's config document.
        IdentityApiConfig.setBaseUrl(getString(R.string.identity_api_url))
        IdentityApiConfig.setEmailValidationUrl(getString(R.string.identity_email_validation_url))
        // As the fetched config would, VPPA follows the SDK's flag (the app's flag asset).
        val identityFlags = DefaultRemoteConfigDataSource(AndroidRemoteConfigProvider())
        // Passed as a lambda, so the flag is read each time the SDK asks, not once at start.
        IdentityApiConfig.setVPPAEnabled { identityFlags.isVPPAEnabled }
        // Runs after the IdentityApiConfig settings above, so the SDK starts with them.
        IdentitySDK.init(
            application = this,
            environment = IdentityEnvironment.LOCAL,
            mParticleConfig = MParticleConfig(
                productionApiKey = getString(R.string.identity_mparticle_key),
                productionApiSecret = getString(R.string.identity_mparticle_secret),
            ),
            launchDarklyConfig = LaunchDarklyConfig(primaryKey = getString(R.string.identity_launchdarkly_key)),
        )
    }
}
