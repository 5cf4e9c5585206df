/*
 * A button styled through a wrapped link theme that, after it is attached, marks itself as a link
 * for accessibility and underlines its text when the context asks for it.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import com.cylara.identity.android.R
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.shouldShowUnderlinesOnLinks
import com.cylara.identity.android.ext.setAccessibilityRole

class IdentityLink @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(
    ContextThemeWrapper(context, R.style.IdentityTheme_Link),
    attrs,
    defStyleAttr
) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both steps are posted, so they run on a later pass of the main thread's message queue,
        // after attachment finishes.
        post {
            setAccessibilityRole(ViewRole.Link)
            if (context.shouldShowUnderlinesOnLinks)
                // The bitwise OR adds the underline flag while keeping the paint's other flags.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }
}
