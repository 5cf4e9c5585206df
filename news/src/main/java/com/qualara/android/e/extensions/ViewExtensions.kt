/*
 * Extension helpers on View and TextView that toggle visibility and enabled state and run short
 * show, hide and looping animations. The show animations first make the view VISIBLE at zero
 * alpha, then combine a view-animation slide or fade with a ViewPropertyAnimator alpha fade. The
 * slide-ins wait for a post so the view's height is measured before it is used as the slide
 * distance.
 */
package com.qualara.android.e.extensions

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.TextView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualara.android.e.R

fun View.goneUnless(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * INVISIBLE keeps the view's layout space, unlike GONE in goneIf.
 */
fun View.inVisibleIf(condition: Boolean) {
    visibility = if (condition) View.INVISIBLE else View.VISIBLE
}

fun View.goneIf(condition: Boolean) {
    visibility = if (condition) View.GONE else View.VISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

/**
 * Alpha is forced to 0 first, so an already visible view blinks out before fading in over 400 ms.
 */
fun View.animateAlpha() {
    alpha = 0f
    animate().alpha(1f).duration = 400
}

/**
 * The view only becomes GONE in onAnimationEnd, so it keeps its layout space during the 220 ms
 * slide.
 */
fun View.slideDownAndHide() {
    this.visible()
    val animate: TranslateAnimation

    // Height is read immediately; an unmeasured view has height 0 and does not move.
    animate = TranslateAnimation(0f, 0f, 0f, height.toFloat())
    alpha = 1f
    animate.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(anim: Animation) {

        }

        override fun onAnimationEnd(anim: Animation) {
            this@slideDownAndHide.gone()
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    })
    animate.duration = 220
    startAnimation(animate)
    animate().alpha(0f).duration = 220


}


fun View.slideUpAndShow() {
    this.visible()
    alpha = 0f
    // Posting defers until layout, so a view just switched from GONE reports its real height.
    post {
        val animate = TranslateAnimation(0f, 0f, height.toFloat(), 0f)
        animate.duration = 220
        // fillAfter keeps the final translation applied after the animation ends.
        animate.fillAfter = true
        startAnimation(animate)
        animate().alpha(1f).duration = 220

    }
}

fun View.animateUpAndDown() {
    // Moves down 50 px and back, 440 ms each way, until another animation replaces it.
    val scrollAnim = TranslateAnimation(0f, 0f, 0f, 50f).apply {
        duration = 440
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
    }
    startAnimation(scrollAnim)
}

fun View.uncheckAllItems() {
    // Other views are ignored. Exclusivity on group 0 is turned off while every item is unchecked,
    // then restored.
    if (this is BottomNavigationView) {
        this.menu.setGroupCheckable(0, true, false)
        for (i in 0 until this.menu.size()) {
            this.menu.getItem(i).isChecked = false
        }
        this.menu.setGroupCheckable(0, true, true)
    }
}

val TextView.ellipsizedText: String
    get() {
        // Returns an empty string while the text is empty or not yet laid out.
        return if (text.isNullOrEmpty() || layout == null) {
            ""
        } else {
            // With 120 characters and 30 ellipsized on the last line, the result is the first 90.
            val offset = layout.getEllipsisCount(maxLines - 1)
            text.toString().substring(0, text.length - offset)
        }
    }


fun View.slideUpAndFadeInMyNewsText() {
    this.visible()
    alpha = 0f
    post {
        // Passing false lets each child keep its own interpolator.
        val animationSet = AnimationSet(false)
        val animate = TranslateAnimation(0f, 0f, height.toFloat(), 0f)
        animate.duration = 220
        animate.fillAfter = true
        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        animationSet.addAnimation(animate)
        animationSet.addAnimation(fadeIn)
        startAnimation(animationSet)
        animate().alpha(1f).duration = 220
    }
}

fun View.zoomOutImageMyNews() {
    // Visibility and alpha are left unchanged.
    val zoomOutAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_out)
    startAnimation(zoomOutAnim)
}

fun View.fadeInCategorySelection() {
    this.visible()
    alpha = 0f
    val fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
    startAnimation(fadeIn)
    animate().alpha(1f).duration = 400

}
