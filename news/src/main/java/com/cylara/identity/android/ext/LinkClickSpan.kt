/*
 * Clickable text span that passes the clicked view's context to a callback and underlines only
 * when the flag says so.
 */
package com.cylara.identity.android.ext

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkClickSpan(
    private val showUnderlines: Boolean,
    private val onClick: (Context) -> Unit
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Overrides the underline setting applied by the base class's default link styling.
        ds.isUnderlineText = showUnderlines
    }

    override fun onClick(widget: View) {
        onClick.invoke(widget.context)
    }
}
