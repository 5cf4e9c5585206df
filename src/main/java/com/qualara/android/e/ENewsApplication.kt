package com.qualara.android.e

import android.app.Application
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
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

    var nielsenSDK: AppSdk? = null

    override fun onCreate() {
        super.onCreate()
        Prefs.init(this)
        UtilsWithContext.init(this)
        // A device without an Android id (an emulator) runs without one.
        AppData.advertisingId = runCatching { UtilsWithContext.getAndroidId() }.getOrDefault("")
        UAirship.takeOff(this)
        AppsFlyerLib.getInstance().subscribeForDeepLink { result ->
            appsFlyerIntent = result.deepLink
        }
        nielsenSDK = AppSdk(this, JSONObject().put("optouturl", getString(R.string.nielsen_opt_out_url)))
        MobileAds.initialize(this) {
            AppData.adInitializeListener.postValue(true)
        }
        // IdentitySDK.init(...) with the app's configuration goes here (identity SDK part).
    }
}
