/*
 * Callback asking its implementer to remove the ad at a position.
 */
package com.qualara.android.e.listeners

interface AdRemoveListener {
    fun removeAdAt(position: Int)
}
