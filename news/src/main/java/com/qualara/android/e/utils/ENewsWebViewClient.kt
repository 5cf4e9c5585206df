/*
 * Pushes OneTrust consent JavaScript into the page when it starts, on each navigation request and
 * when it finishes, and opens every non-null navigation request in a Custom Tab instead of the
 * WebView. Each hook calls sendConsentToWebView first, then continues with the platform behaviour
 * or its own handling.
 */
package com.qualara.android.e.utils

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.browser.customtabs.CustomTabsIntent

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK

class ENewsWebViewClient : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        sendConsentToWebView(view)
        super.onPageStarted(view, url, favicon)
    }
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        sendConsentToWebView(view)
        if (request?.url !=null) {
            CustomTabsIntent.Builder().build().apply {
                view?.context?.let {ctx ->
                    try { launchUrl(ctx, Uri.parse(request.url.toString()))
                    } catch (ignore: Exception){ }  }
            }
        }
        // Returning true stops the WebView from loading the URL itself, even when there is no
        // context or the Custom Tab launch throws.
        return true
    }


    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        sendConsentToWebView(view)
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        sendConsentToWebView(view)
        super.onPageFinished(view, url)
    }

    /**
     * Makes a headless SDK instance from the view's context, asks it for the consent script and
     * evaluates that script with a "javascript:" prefix. With a null view nothing is evaluated.
     */
    private fun sendConsentToWebView(view: WebView?){
        var consentForJS:String? = null
        view?.context?.let {
            val otManager = OTPublishersHeadlessSDK(it)
            consentForJS = otManager.getOTConsentJSForWebView()
        }
        view?.evaluateJavascript("javascript:" + consentForJS, null)
    }
}
