/*
 * Maps a Deeplink to a navigation destination id plus its argument bundle. Only CreateNewPassword
 * is handled, passing its token and code, and every other link yields null.
 */
package com.cylara.identity.android.ext

import android.os.Bundle
import com.cylara.identity.android.R
import com.cylara.identity.android.fragments.UpdatePasswordWithTokenFragmentArgs
import com.cylara.identity.deeplink.Deeplink

fun Deeplink.asNavDeepLink(): Pair<Int, Bundle>? = when (this) {
    is Deeplink.CreateNewPassword -> R.id.updatePasswordWithTokenFragment to
            UpdatePasswordWithTokenFragmentArgs(token, code).toBundle()
    else -> null
}
