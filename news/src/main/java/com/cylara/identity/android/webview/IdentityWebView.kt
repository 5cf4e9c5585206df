/*
 * Wraps a WebView so each loadUrl first wipes cookies, SSL preferences, form data, history and
 * cache, sets one cookie holding IdentitySDK.authToken for the target host, then loads.
 * Construction installs IdentityWebViewClient for page-visible callbacks, enables JavaScript and
 * storage, and deletes stored web data.
 */
package com.cylara.identity.android.webview

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import com.cylara.identity.android.IdentitySDK

class IdentityWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyle) {

    internal val cookieManager: CookieManager by lazy { CookieManager.getInstance() }

    private val webStorage: WebStorage by lazy { WebStorage.getInstance() }

    private val identityClient: IdentityWebViewClient by lazy {
        IdentityWebViewClient()
    }

    init {
        configureWebView()
    }

    /**
     * The block gets the URL and page title when the page becomes visible; a later call replaces
     * it.
     */
    fun setOnPageLoadedListener(block: (String, String) -> Unit) {
        identityClient.onPageLoaded = block
    }

    /**
     * super.loadUrl runs only in the callback, after the asynchronous cookie reset and the token
     * cookie finish.
     */
    override fun loadUrl(url: String) {
        setSiteCookies(url) {
            super.loadUrl(url)
        }
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        setSiteCookies(url) {
            super.loadUrl(url, additionalHttpHeaders)
        }
    }


    private fun configureWebView() {
        webViewClient = identityClient
        settings.run {
            domStorageEnabled = true
            databaseEnabled = true
            domStorageEnabled = true
            javaScriptEnabled = true

        }
        webStorage.deleteAllData()
    }

    private fun clearWebviewData(callback: () -> Unit) {
        cookieManager.run {
            // The remaining clears and the callback wait for cookie removal to complete.
            removeAllCookies {
                flush()
                clearSslPreferences()
                clearFormData()
                clearHistory()
                clearCache(true)
                callback()
            }
        }
    }

    private fun setSiteCookies(url: String, callback: () -> Unit) {
        clearWebviewData {
            val uri = Uri.parse(url)
            val host = uri.host ?: "localhost"
            val scheme = uri.scheme ?: "https"
            val authToken = IdentitySDK.authToken
            cookieManager.run {
                setCookie("$scheme://$host", "park-fr=$authToken;Domain=$host")
                flush()
            }
            callback()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoading()
    }
}
