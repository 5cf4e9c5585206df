package com.qualara.android.e.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.qualara.android.e.listeners.NavigationChangeListener
import com.qualara.android.e.utils.UtilsWithContext

/**
 * Launches the URI in an Intent View
 *
 * @param uriString A url string
 * @param newFlag In case you want to open in a new window
 */
fun Context.launchInExternalBrowser(
    uriString: String,
    newFlag: Boolean = false
) {
    // Any failure to start the activity, such as no app handling the URI, becomes a toast instead
    // of a crash.
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        // Assigning replaces all existing flags with only FLAG_ACTIVITY_NEW_TASK, which is needed
        // when starting from a non-activity context.
        if (newFlag) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    } catch (e: Exception) {
        showToast(e.localizedMessage)
    }
}

/**
 * Shows a Toast onscreen
 *
 * @param message Toast message
 * @param toastLength Toast duration (defaulted to Toast.LENGTH_LONG)
 */
fun Context.showToast(message: String?, toastLength: Int = Toast.LENGTH_LONG) {
    // A null message shows nothing.
    message?.let {
        Toast.makeText(this, message, toastLength).show()
    }
}

fun Activity.normalScreenWindowAttribute() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    // This value is overwritten by the next assignment, so only the light status bar flag or 0
    // remains.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    //Setting the light or dark status bar depending on the app theme
    window.decorView.systemUiVisibility = if(UtilsWithContext.isDarkMode()) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

fun Activity.fullScreenWindowAttribute() {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    // Immersive mode keeps navigation hidden until the user swipes from an edge.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE
}

fun Activity.showStatusBar() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    // Resets all system UI flags, clearing the hide-navigation and immersive flags set for full
    // screen.
    window.decorView.systemUiVisibility = 0
    //Setting the light or dark status bar depending on the app theme
    window.decorView.systemUiVisibility = if (!UtilsWithContext.isDarkMode()) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
}

/**
 * Only adds the fullscreen window flag; system UI visibility flags are left as they were.
 */
fun Activity.hideStatusBar() {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

/**
 * Same as performNavigationChangeOnAllPages.
 */
fun FragmentManager.performNavigationChange() {
    performNavigationChangeOnAllPages()
}

fun FragmentManager.performNavigationChangePause() {
    // Only fragments that implement NavigationChangeListener are notified; others are skipped.
    for (fragment in this.fragments) {
        (fragment as? NavigationChangeListener)?.onChangePause()
    }
}

fun FragmentManager.performNavigationChangeResume() {
    for (fragment in this.fragments) {
        (fragment as? NavigationChangeListener)?.onChangeResume()
    }
}

fun FragmentManager.performNavigationChangeOnAllPages() {
    for (fragment in this.fragments) {
        (fragment as? NavigationChangeListener)?.onChange()
    }
}

fun FragmentManager.performPiP() {
    for (fragment in this.fragments) {
        (fragment as? NavigationChangeListener)?.onPiP()
    }
}
