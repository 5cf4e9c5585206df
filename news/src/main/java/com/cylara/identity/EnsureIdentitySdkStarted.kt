/*
 * Checks that SharedIdentitySDK has started; if not, it logs an error naming the SDK version and
 * rethrows the IllegalArgumentException from require.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger

/**
 * Ensure IdentitySDK has been launched
 */
internal fun ensureIdentitySdkStarted() {
    try {
        require(SharedIdentitySDK.hasStarted) { "IdentitySDK (${SharedIdentitySDK.version}) has not been started" }
    } catch (exception: Exception) {
        Logger.e(exception) { "IdentitySDK (${SharedIdentitySDK.version}) has not been started" }
        throw exception
    }
}
