/*
 * Maps a PageName to its toolbar title string resource, or null when the page has none.
 */
package com.cylara.identity.android.ext

import com.cylara.identity.android.R
import com.cylara.identity.mparticle.params.PageName

val PageName.toolbarTitle get() = when (this) {
    PageName.MANAGE_PROFILE -> R.string.identity_manage_profile_title
    PageName.UPDATE_PROFILE -> R.string.identity_update_profile_title
    else -> null
}
