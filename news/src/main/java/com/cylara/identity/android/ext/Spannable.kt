@file:JvmName("_spannableKt")

package com.cylara.identity.android.ext

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.style.StyleSpan

// Function to add bold style to selected text within spannable
internal fun Spannable.withBoldText(boldText: String): Spannable {
    // If boldText is absent, indexOf gives -1 and setSpan throws, so callers must pass text
    // contained in this spannable.
    val boldTextStartIndex = this.indexOf(boldText)
    // End is exclusive: "Hi Bob" with "Bob" spans 3 to 6.
    val boldTextLastIndex = boldTextStartIndex + boldText.length
    this.setSpan(
        StyleSpan(Typeface.BOLD),
        boldTextStartIndex,
        boldTextLastIndex,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return this
}

/**
 * Function to add a link into existing text
 *
 * @param context - Context
 * @param linkText - String used to create a link
 * @param makeItBold - Boolean, defines style of a link. Default is false
 * @param linkClick - Lambda, that will be executed/invoked on link click
 *
 */
internal fun Spannable.addLink(
    context: Context,
    linkText: String,
    makeItBold: Boolean = false,
    linkClick: () -> Unit
) {
    // Missing link text leaves the spannable unchanged instead of throwing on a -1 start index.
    val linkStartIndex = this.indexOf(linkText).takeIf { it >= 0 } ?: return
    val linkEndIndex = linkStartIndex.plus(linkText.length)

    this.setSpan(
        LinkClickSpan(context.shouldShowUnderlinesOnLinks) { linkClick() },
        linkStartIndex,
        linkEndIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // Bold is a separate span over the same range, so the link span keeps its own underline
    // choice.
    if (makeItBold) {
        this.setSpan(
            StyleSpan(Typeface.BOLD),
            linkStartIndex,
            linkStartIndex + linkText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
