package com.cylara.identity.android.ext

import android.util.Base64
import io.ktor.util.encodeBase64

// Re-encodes URL-safe, unpadded Base64 as standard Base64.
fun String.fixBase64Encoding(): String =
    Base64.decode(this, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE).encodeBase64()
