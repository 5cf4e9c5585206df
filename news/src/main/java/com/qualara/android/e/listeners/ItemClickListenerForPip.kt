/*
 * Item-click callback that also carries an optional video URL and title.
 */
package com.qualara.android.e.listeners

interface ItemClickListenerForPip {
    fun onItemClick(pos: Int, videoUrl: String?, videoTitle: String?)
}
