package com.cylara.identity.android.ext

import android.os.Build
import androidx.annotation.StringRes
import com.cylara.identity.android.R

/**
 * Enum specifying the role for a dynamic view that requires a role to be added.
 */
enum class ViewRole(@StringRes val messageRes: Int) {
    Button(R.string.identity_accessibility_role_button),
    ErrorBanner(R.string.identity_accessibility_role_error_banner),
    Heading(R.string.identity_accessibility_role_heading),
    Link(R.string.identity_accessibility_role_link);

    /**
     * Whether the role description has to be set manually so that TalkBack
     * reads the role. Headings need it only below API level 28.
     */
    fun shouldUpdateRoleDescription(): Boolean =
        when (this) {
            // Below API 28 (P) a heading's role description is set by hand so TalkBack still reads
            // it; from 28 on it is not. Every other role always needs it.
            Heading -> Build.VERSION.SDK_INT < Build.VERSION_CODES.P
            else -> true
        }
}
