package com.cylara.identity

/**
 * Central definition for build configuration fields.
 */
object BuildKonfig {
    /**
     * A fixed string compiled into the build; change it by hand to report a different version.
     */
    val identitySDKVersion: String = "2.6.3"
}
