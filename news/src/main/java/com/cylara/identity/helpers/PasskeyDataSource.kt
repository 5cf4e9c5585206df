/*
 * Tells whether to offer passkey creation, which happens when the device supports passkeys but has
 * none yet.
 */
package com.cylara.identity.helpers

public interface PasskeyDataSource {
    public val deviceSupportsPasskey: Boolean

    public var deviceHasPasskey: Boolean

    public val shouldPromptForCreatePasskey: Boolean
        get() = deviceSupportsPasskey && !deviceHasPasskey
}
