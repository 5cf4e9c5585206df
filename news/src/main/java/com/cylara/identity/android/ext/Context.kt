/*
 * Context helpers that read layout flags from boolean resources and check for optional drawables
 * by looking up their identifiers in the app package. They also resolve a display name for the app
 * and override the locale of this context's resources.
 */
package com.cylara.identity.android.ext

import android.content.Context
import android.content.res.Configuration
import com.cylara.identity.android.R
import java.util.Locale

val Context.shouldShowUnderlinesOnLinks get() = resources.getBoolean(R.bool.identityAddUnderlinesToLinks)
val Context.shouldUseAlternateWhatsIncludedPosition get() = resources.getBoolean(R.bool.identityAlternateWhatsIncludedLinkPosition)

val Context.shouldUseBackgroundImageSuccessScreen get() = drawableWithIdentifierExists("identity_success_background")

val Context.shouldShowHeaderImage get() = drawableWithIdentifierExists("identity_header_image")
val Context.shouldShowHeaderBackground get() = drawableWithIdentifierExists("identity_header_background")

private fun Context.drawableWithIdentifierExists(identifier: String): Boolean {
    // getIdentifier returns 0 when no drawable with that name exists in the package, so any
    // nonzero id counts as present.
    return getDrawable(identifier) != 0
}

fun Context.getDrawable(identifier: String): Int {
    return resources.getIdentifier(identifier, "drawable", packageName)
}

val Context.appName: String
    get() =
        applicationContext.applicationInfo.labelRes.let { stringResId ->
            if (stringResId > 0) {
                getString(stringResId)
            } else {
                applicationContext.packageName
            }
        }

fun Context.setupLanguage(languageCode: String) {
    // update the configuration to reflect the language specified
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(Locale(languageCode))
    resources.updateConfiguration(configuration, resources.displayMetrics)
}
