package com.cylara.identity

import android.app.Application
import android.os.Looper
import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.config.LaunchDarklyConfig
import com.cylara.identity.config.MParticleConfig
import com.qualara.android.e.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.identity.IdentityServer

/**
 * Starts the identity stand-in with its own accounts and the SDK as the news app starts it, and
 * waits until the SDK is ready.
 */
fun startIdentity(): Application {
    // The key store stub goes in before anything that starts the SDK.
    stubs.AndroidKeyStore.install()
    IdentityServer.start()
    // Resets the server to its loaded accounts, so every test starts from the same data.
    IdentityServer.load()
    val app = RuntimeEnvironment.getApplication()
    // The app's settings name the service's port; a run beside another one on this machine gets its own.
    val port = ":" + IdentityServer.baseUrl().substringAfterLast(":")
    // Only the port text changes. For example, ":8322/" becomes ":41234/" when the server listens
    // on 41234. A URL without ":8322/" is left as it is.
    IdentityApiConfig.setBaseUrl(app.getString(R.string.identity_api_url).replace(":8322/", port))
    IdentityApiConfig.setEmailValidationUrl(app.getString(R.string.identity_email_validation_url).replace(":8322/", port))
    // Cleared first, so the wait below sees this init finish and not an earlier test's.
    IdentitySDK.isReady = false
    IdentitySDK.init(
        application = app,
        environment = IdentityEnvironment.LOCAL,
        mParticleConfig = MParticleConfig(
            productionApiKey = app.getString(R.string.identity_mparticle_key),
            productionApiSecret = app.getString(R.string.identity_mparticle_secret),
        ),
        launchDarklyConfig = LaunchDarklyConfig(primaryKey = app.getString(R.string.identity_launchdarkly_key)),
    )
    idleUntil { IdentitySDK.isReady }
    return app
}

/** Runs the main looper until [done] holds (at most 10 s). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    // Checked once more after the loop, so a condition met on the last pass still counts.
    // Otherwise it fails with "timed out".
    check(done()) { "timed out" }
}
