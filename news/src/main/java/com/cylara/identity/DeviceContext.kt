/*
 * Abstracts the device's screen size, as a width-height pair, and its orientation.
 */
package com.cylara.identity

import kotlin.Pair

interface DeviceContext {
    fun getScreenDimensions(): Pair<Int, Int>
    fun getOrientation(): Orientation
}
