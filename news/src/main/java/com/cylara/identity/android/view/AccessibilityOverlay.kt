package com.cylara.identity.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * An empty view laid over a group of views so that screen readers focus and read the group as
 * one element, through its content description.
 */
class AccessibilityOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * The view needs both settings: importance lets screen readers consider it, and focusability
     * lets them stop on it.
     */
    init {
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        isFocusable = true
    }
}
