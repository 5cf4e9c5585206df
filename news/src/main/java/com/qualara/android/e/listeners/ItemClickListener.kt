/*
 * Callback that reports a click on the item at a position.
 */
package com.qualara.android.e.listeners

interface ItemClickListener {
    fun onItemClick(pos: Int)
}
