/*
 * Navigation helpers that trim the back stack after the auth flow, or build NavOptions that pop to
 * the graph root or to the previous screen.
 */
package com.cylara.identity.android.ext

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.cylara.identity.android.R

fun NavController.popAuthBackstack() {
    // Each pop leaves its target screen on top, and a target that is not on the back stack is
    // skipped.
    popBackStack(R.id.createProfileOptionsFragment, inclusive = false)
    popBackStack(R.id.loginFragment, inclusive = false)
    popBackStack(R.id.loginPasswordlessForkFragment, inclusive = false)
}

/**
 * Popping the graph id inclusively empties the back stack, so the next destination becomes the
 * root.
 */
fun NavController.popUpToRootNavOptions(
    animationBuilder: NavOptions.Builder.() -> NavOptions.Builder = {
        defaultAnimations()
    }
): NavOptions =
    NavOptions.Builder()
        .setPopUpTo(graph.id, true, saveState = false)
        .run(animationBuilder)
        .build()

fun NavController.popUpToPreviousScreenNavOptions(
    inclusive: (id: Int) -> Boolean = { false }
): NavOptions =
    NavOptions.Builder()
        .popUpToPreviousPage(navController = this) { prevId ->
            inclusive(prevId)
        }
        .defaultAnimations()
        .build()
