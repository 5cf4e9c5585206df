/*
 * Callback that receives an image height as an Int when a page is set.
 */
package com.qualara.android.e.listeners

interface TopFourMarginListener {
    fun onPageSet(imageHeight: Int)
}
