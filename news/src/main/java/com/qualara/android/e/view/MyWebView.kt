package com.qualara.android.e.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The WebView that embed widgets show their markup in.
 */
class MyWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
