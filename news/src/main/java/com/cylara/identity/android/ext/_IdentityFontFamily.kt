/*
 * Maps each IdentityFontFamily value to its bundled font resource and loads it as a Typeface; the
 * when expression must cover every enum value to compile.
 */
package com.cylara.identity.android.ext

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.cylara.identity.android.R
import com.cylara.identity.config.IdentityFontFamily

fun IdentityFontFamily.asAndroidFontFamily(context: Context): Typeface? {
    val fontId = when (this) {
        IdentityFontFamily.ROBOTO_CONDENSED -> R.font.identity_roboto_family
        IdentityFontFamily.SOURCE_SANS -> R.font.identity_source_sans_family
    }

    return ResourcesCompat.getFont(context, fontId)
}
