/*
 * Watches the sign-in WebView for navigation to the redirect URI and reads the id_token query
 * parameter from it. It reports the token or an error through the callbacks and dismisses the
 * dialog only when a token is present. After each page load it also sizes the WebView to 90% of
 * the visible window height.
 */
package com.cylara.identity.android.auth.apple

import android.graphics.Rect
import android.net.Uri
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity

public class AppleWebViewClient(private val activity: FragmentActivity,
                                private val appleRedirectUri: String,
                                val dismiss: () -> Unit,
                                val handleError: (error: String) -> Unit,
                                val requestForAccessToken : (idToken: String) -> Unit) : WebViewClient() {
  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
    val url = request.url.toString()
    // Returning true stops the WebView from loading the redirect URL itself. Any other URL returns
    // false and loads normally.
    return if (url.startsWith(appleRedirectUri)) {
      handleUrl(request.url.toString())
      // For a redirect to uri?id_token=abc, handleUrl passes "abc" and this check dismisses the
      // dialog. A redirect without the token reports an error and leaves the dialog open.
      if (request.url.toString().contains("id_token=")) {
        dismiss.invoke()
      }
      true
    } else {
      false
    }
  }

  override fun onPageFinished(view: WebView?, url: String?) {
    super.onPageFinished(view, url)
    val rectangle = Rect()
    val window: Window = activity.window
    window.decorView.getWindowVisibleDisplayFrame(rectangle)
    val params: ViewGroup.LayoutParams? = view?.layoutParams
    // For example, a visible frame 2000 px tall gives a WebView height of 1800. With a null view
    // or null layout params, nothing changes.
    params?.height = (rectangle.height() * 0.9f).toInt()
    view?.layoutParams = params
  }

  private fun handleUrl(url: String) {
    // Only the URL's query string is read, so a token sent elsewhere in the request counts as
    // missing.
    val authToken = Uri.parse(url).getQueryParameter("id_token")

    if (authToken != null) {
      requestForAccessToken(authToken)
    } else {
      handleError("We couldn't get the id_token!")
    }
  }
}
