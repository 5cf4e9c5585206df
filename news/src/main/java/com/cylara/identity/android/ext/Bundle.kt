/*
 * Reads a typed Parcelable from a Bundle. On Tiramisu and later it passes the reified class to
 * getParcelable, and on earlier versions it uses the untyped call.
 */
package com.cylara.identity.android.ext

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

inline fun <reified T : Parcelable> Bundle.getParcelableData(name: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(name, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(name)
    }
}
