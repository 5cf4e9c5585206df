/*
 * Callback with a single method for a subtitle click.
 */
package com.qualara.android.e.listeners

interface PlayerControlClickListener {
    fun onSubtitleClick()
}
