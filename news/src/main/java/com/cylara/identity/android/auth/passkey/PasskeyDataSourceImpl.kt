/*
 * Singleton passkey state: a writable device flag shared by every caller, with interface-default
 * prompting.
 */
package com.cylara.identity.android.auth.passkey

import android.os.Build
import com.cylara.identity.helpers.PasskeyDataSource

internal object PasskeyDataSourceImpl : PasskeyDataSource {
    override var deviceHasPasskey: Boolean = false

    override val shouldPromptForCreatePasskey: Boolean
        get() = super.shouldPromptForCreatePasskey

    /**
     * True from API 28 (Android 9) upward.
     */
    override val deviceSupportsPasskey: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
