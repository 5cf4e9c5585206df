/*
 * Keeps child views and padding from clipping each other, and on tablets adds left and right
 * padding equal to a fifth of the layout's own width once it is attached.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.cylara.identity.android.R

/**
 * Constraint Layout with some extra abilities that apply to all Identity UI.
 */
class IdentityConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(
        context,
        attrs,
        defStyleAttr
    ) {

    /**
     * Cache the resources boolean to avoid unnecessary lookups.
     */
    private val isTablet: Boolean by lazy {
        resources.getBoolean(R.bool.isTablet)
    }

    init {
        clipToPadding = false
        clipChildren = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isTablet) {
            // Posting defers the padding until after the current layout pass, when width holds the
            // measured size; read directly in onAttachedToWindow it would usually still be 0.
            post {
                setupForTablet()
            }
        }
    }

    private fun setupForTablet() {
        // For example, a width of 1000 px gives 200 px of padding on each side, leaving the middle
        // 600 px for content.
        val horizontalPadding = (this.width * 0.2).toInt()
        setPadding(
            horizontalPadding,
            paddingTop,
            horizontalPadding,
            paddingBottom
        )
    }
}
