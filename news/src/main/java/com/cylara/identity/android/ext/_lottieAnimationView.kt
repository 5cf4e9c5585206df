/*
 * Runs a callback once a Lottie animation stops, either right away when a system animation scale
 * is zero or on the animation's end or cancel, through a one-shot listener that removes itself.
 */
package com.cylara.identity.android.ext

import android.animation.Animator
import android.content.Context
import android.provider.Settings
import com.airbnb.lottie.LottieAnimationView

fun LottieAnimationView.onStopAnimation(onStop: () -> Unit) {
    val context = context
    
    // With animations off, the callback runs immediately and no listener is attached.
    if (context.onDeviceAnimationsDisabled()) {
        onStop()
        return
    }

    addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) = finish()
        override fun onAnimationCancel(animation: Animator) = finish()
        override fun onAnimationRepeat(animation: Animator) { /* no-op */ }
        override fun onAnimationStart(animation: Animator) { /* no-op */ }

        // End and cancel both land here, and removing the listener keeps onStop from firing again
        // later.
        fun finish() {
            onStop()
            removeAnimatorListener(this)
        }
    })
}

/**
 * Any failure reading a setting yields false.
 */
private fun Context.onDeviceAnimationsDisabled() = runCatching {
    val timeMultiplier = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE)
    val systemWindowScale = Settings.Global.getFloat(contentResolver, Settings.Global.WINDOW_ANIMATION_SCALE)
    val systemTransitionScale = Settings.Global.getFloat(contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE)

    // animations disabled when any animator scale is set to 0x (0% of original)
    timeMultiplier == 0f || systemWindowScale == 0f || systemTransitionScale == 0f
}.getOrDefault(false)
