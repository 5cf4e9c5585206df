/*
 * Forwards each page-visible event to an optional listener as the URL and the page title.
 */
package com.cylara.identity.android.webview

import android.webkit.WebView
import android.webkit.WebViewClient

class IdentityWebViewClient : WebViewClient() {

    internal var onPageLoaded: ((String, String) -> Unit)? = null

    override fun onPageCommitVisible(webView: WebView?, url: String?) {
        super.onPageCommitVisible(webView, url)

        // If the view or URL is null, or no listener is set, nothing is reported.
        if (webView != null && url != null)
            onPageLoaded?.invoke(
                url, webView.title
            )
    }
}
