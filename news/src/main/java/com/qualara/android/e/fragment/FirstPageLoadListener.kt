/*
 * Callback that reports the size of the first loaded page.
 */
package com.qualara.android.e.fragment

interface FirstPageLoadListener {
    fun onFirstPageLoad(size:Int)
}
