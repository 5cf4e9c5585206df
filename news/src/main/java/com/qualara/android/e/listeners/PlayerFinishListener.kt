/*
 * Callback for a finished video, which PlayVideoAction stores on PlayerFragment's companion.
 */
package com.qualara.android.e.listeners

interface PlayerFinishListener {
    fun onVideoFinished()
}
