@file:JvmName("_textviewKt")

package com.cylara.identity.android.ext

import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.annotation.StringRes
import com.cylara.identity.android.R
import com.cylara.identity.config.LinksConfig

// Function to add link with specific style
internal fun TextView.addTextWithLinkStyle(
    @StringRes mainTextResId: Int,
    @StringRes linkTextResId: Int, onClick: () -> Unit
) {
    val linkText = context.getString(linkTextResId)
    val fullText = context.getString(mainTextResId, linkText)

    // Needed so clickable spans in this text receive touches, though the click here is handled by
    // the view's listener.
    movementMethod = LinkMovementMethod.getInstance()

    val spannable = SpannableStringBuilder(fullText)
    // Only the first occurrence is found; the styled range runs from there to the end of the text,
    // so the link is expected to come last in the formatted string.
    val startIndex = fullText.indexOf(linkText)
    val endIndex = fullText.length
    spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    val showUnderlines = context.shouldShowUnderlinesOnLinks
    if(showUnderlines) spannable.setSpan(UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    text = spannable
    // The whole view reacts to clicks, not only the styled part.
    setOnClickListener { onClick() }
}

/**
 * Function to add a link into existing text
 *
 * @param linkText - Int, StringRes used to create a link
 * @param linkClick - Lambda, that will be executed/invoked on link click
 *
 */

internal fun TextView.addLink(
    @StringRes linkText: Int,
    linkClick: () -> Unit
): TextView = addLink(context.getString(linkText), linkClick)

/**
 * Function to add a link into existing text
 *
 * @param linkText - String used to create a link
 * @param linkClick - Lambda, that will be executed/invoked on link click
 *
 */
internal fun TextView.addLink(
    linkText: String,
    linkClick: () -> Unit
): TextView {
    // Without this movement method, LinkClickSpan taps are not delivered.
    movementMethod = LinkMovementMethod.getInstance()
    // Wrapping the current text keeps spans already on it, so repeated calls add several links.
    this.text = SpannableString(this.text).apply {
        addLink(context, linkText) {
            linkClick()
        }
    }
    return this
}

/**
 * Function to add privacy and terms links into existing text
 *
 * @param onTermsLinkClicked - lambda, will be executed/invoked on terms link click.
 * @param onPrivacyLinkClicked - lambda, will be executed/invoked on privacy link click.
 *
 */
internal fun TextView.addPrivacyAndTermsLinks(
    linksConfig: LinksConfig,
    onTermsLinkClicked: () -> Unit,
    onPrivacyLinkClicked: () -> Unit,
) {
    // Each link runs its caller callback first, then opens the configured address in a browser
    // tab.
    addLink(R.string.identity_terms_of_use_link) {
        onTermsLinkClicked.invoke()
        navigateToBrowserTab(Uri.parse(linksConfig.terms))
    }
    addLink(R.string.identity_privacy_policy_link) {
        onPrivacyLinkClicked.invoke()
        navigateToBrowserTab(Uri.parse(linksConfig.privacyPolicy))
    }
}
