/*
 * Carries the error type that explains why the SDK could not launch.
 */
package com.cylara.identity.android.integration

class IdentitySDKException internal constructor(val errorType: IdentityResult.Error.ErrorType): Throwable(
    message = "Failed to launch the SDK"
)
