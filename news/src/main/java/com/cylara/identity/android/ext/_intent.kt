/*
 * Reads a typed Parcelable extra, using the class-checked lookup from Android 13 on and the
 * deprecated untyped lookup on older releases.
 */
package com.cylara.identity.android.ext

import android.content.Intent
import android.os.Build
import android.os.Parcelable

inline fun <reified T : Parcelable> Intent.getParcelableExtraData(name: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableExtra(name, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelableExtra(name)
    }
