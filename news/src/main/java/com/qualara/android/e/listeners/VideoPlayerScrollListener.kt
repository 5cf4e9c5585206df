/*
 * Callback that takes a view-type string and a position.
 */
package com.qualara.android.e.listeners

interface VideoPlayerScrollListener {
    fun listenFor(viewType: String, position: Int)
}
