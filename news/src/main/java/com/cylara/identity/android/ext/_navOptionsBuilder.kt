/*
 * Chainable NavOptions.Builder presets: slide-and-fade or all-fade transitions, and a pop-up
 * target taken from the previous back stack entry.
 */
package com.cylara.identity.android.ext

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.cylara.identity.android.R

fun NavOptions.Builder.defaultAnimations() = apply {
    setEnterAnim(R.anim.identity_slide_in_from_right)
    setExitAnim(android.R.anim.fade_out)
    setPopEnterAnim(android.R.anim.fade_in)
    setPopExitAnim(R.anim.identity_slide_out_to_right)
}

fun NavOptions.Builder.fadeAnimations() = apply {
    setEnterAnim(android.R.anim.fade_in)
    setExitAnim(android.R.anim.fade_out)
    setPopEnterAnim(android.R.anim.fade_in)
    setPopExitAnim(android.R.anim.fade_out)
}

fun NavOptions.Builder.popUpToPreviousPage(
    navController: NavController,
    inclusive: (id: Int) -> Boolean = { false }
) = apply {
    navController.apply {
        // With no previous entry the builder is left unchanged; otherwise the caller chooses
        // inclusivity for that id, and state is not saved.
        previousBackStackEntry?.destination?.id?.also { id ->
            setPopUpTo(id, inclusive(id), false)
        }
    }
}
