/*
 * Navigation component navigator, registered under the name "chrome", that opens a URI in a Custom
 * Tab instead of moving to an in-app screen. navigate builds a tab with the title shown and
 * sharing off, adds a custom close icon when the drawable resolves, then launches the Uri passed
 * in the "uri" argument.
 */
package com.cylara.identity.android.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

import com.cylara.identity.android.R

@Navigator.Name("chrome")
class ChromeCustomTabsNavigator(private val context: Context) :
    Navigator<ChromeCustomTabsNavigator.ChromeDestination>() {

    override fun createDestination(): ChromeDestination = ChromeDestination(this)

    override fun navigate(
        destination: ChromeDestination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?
    ): NavDestination? {
        val builder = CustomTabsIntent.Builder()
            .setShowTitle(true)
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        AppCompatResources.getDrawable(context, R.drawable.identity_back_button_custom_tabs)?.run {
            builder.setCloseButtonIcon(toBitmap())
        }
        val tabsIntent = builder.build()
        args?.let {
            // Android 13 (TIRAMISU) adds the typed getParcelable; older releases use the untyped
            // form.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("uri", Uri::class.java)
            } else {
                it.getParcelable<Uri>("uri")
            }
            uri?.let { tabsIntent.launchUrl(context, it) }
        }

        // Returning null tells the navigation controller that no destination was added, so the
        // back stack is unchanged.
        return null
    }

    override fun popBackStack(): Boolean {
        return true
    }


    class ChromeDestination(
        navigator: Navigator<out NavDestination>
    ) : NavDestination(navigator)
}
