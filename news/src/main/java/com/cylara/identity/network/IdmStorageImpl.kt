/*
 * Passes every read and write of the token and the profile straight to the shared settings helper
 * and keeps no state of its own. The class is open so that the mobile storage can extend it.
 */
package com.cylara.identity.network

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.network.responses.ProfileModel

open class IdmStorageImpl(
    private val sharedSettingsHelper: SharedSettingsHelper
): IdmStorage {
    override var sessionToken: String?
        get() = sharedSettingsHelper.token
        set(value) {
            sharedSettingsHelper.token = value
        }
    override var profile: ProfileModel?
        get() = sharedSettingsHelper.profile
        set(value) {
            sharedSettingsHelper.profile = value
        }
}
