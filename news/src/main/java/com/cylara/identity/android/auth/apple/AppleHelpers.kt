/*
 * Opens a dialog holding a WebView that loads the Apple authorization URL. When the WebView's
 * client finds an id_token on the redirect, the token is decoded and the token and its email go to
 * the caller.
 */
package com.cylara.identity.android.auth.apple

import android.app.Dialog
import android.util.Log
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.cylara.identity.jwt.JWTDecoder

import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
public fun setupAppleWebViewDialog(appleClientId: String, appleRedirectUri: String, fragment: Fragment, onComplete: (idToken: String, email: String?) -> Unit) {
  // requireContext throws if the fragment is not attached, so call this only while it is attached.
  val dialog = Dialog(fragment.requireContext())

  val webView = WebView(fragment.requireContext()).apply {
    val url = AppleConstants.buildAppleURL(appleClientId, appleRedirectUri)

    setVerticalScrollBarEnabled(false)
    setHorizontalScrollBarEnabled(false)
    // The client closes the dialog through the first callback. On error it only logs, so
    // onComplete is not called and the dialog stays open.
    webViewClient = AppleWebViewClient(fragment.requireActivity(), appleRedirectUri, { dialog.dismiss() }, { error: String ->
      Log.e("AppleWebViewDialog", "Error getting Apple token: $error")
    }, { idToken: String ->
      // Decodes an idToken, logs it and passes the token and its email on.
      val jwtDecoded = JWTDecoder.decode(idToken)
      Log.d("AppleWebViewDialog", "jwtDecoded: $jwtDecoded")
      // The email may be null, as the onComplete signature allows.
      onComplete(idToken, jwtDecoded.email)
    })
    settings.javaScriptEnabled = true
    // Loading starts before the dialog is shown below.
    loadUrl(url)
  }
  dialog.setContentView(webView)
  dialog.show()
}
