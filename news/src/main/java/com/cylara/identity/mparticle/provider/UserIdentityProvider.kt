/*
 * Reports the signed-in state, user identity and device id from the injected shared settings, and
 * starts the identity SDK when an instance is built. Each getter reads the settings again on every
 * access, so callers see the current stored values rather than those present at construction.
 */
package com.cylara.identity.mparticle.provider

import com.cylara.identity.IdentityKoinComponent
import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.ensureIdentitySdkStarted
import com.cylara.identity.mparticle.UserIdentity
import org.koin.core.component.inject

/**
 * Provides the current user's identity from the shared settings.
 */
internal class UserIdentityProvider: IdentityKoinComponent {

    private val sharedSettingsHelper: SharedSettingsHelper by inject()

    init {
        ensureIdentitySdkStarted()
    }

    val isAuthenticated: Boolean
        get() = sharedSettingsHelper.isAuthenticated

    /**
     * Null when no user UUID is stored.
     */
    val identity: UserIdentity?
        get() = sharedSettingsHelper.userUuid?.let { UserIdentity(it) }

    val deviceId: String
        get() = sharedSettingsHelper.deviceId
}
