/*
 * Android implementation of DeviceContext: screen size comes from system-wide display metrics, and
 * orientation from the given context's current configuration.
 */
package com.cylara.identity

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import kotlin.Pair

internal class AndroidDeviceContext(private val context: Context) : DeviceContext {

    override fun getScreenDimensions(): Pair<Int, Int> {
        val metrics = Resources.getSystem().displayMetrics
        return metrics.widthPixels to metrics.heightPixels
    }

    /**
     * Values other than portrait or landscape, such as ORIENTATION_UNDEFINED, fall back to
     * Orientation.None.
     */
    override fun getOrientation(): Orientation =
        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> Orientation.Portrait
            Configuration.ORIENTATION_LANDSCAPE -> Orientation.Landscape
            else -> Orientation.None
        }
}
