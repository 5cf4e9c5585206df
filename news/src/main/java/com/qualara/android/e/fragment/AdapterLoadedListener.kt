/*
 * Callback for reporting the position of a loaded adapter item.
 */
package com.qualara.android.e.fragment

interface AdapterLoadedListener {
    fun onItemLoaded(pos: Int)
}
