/*
 * Sends the player position to Nielsen in whole seconds, repeating every 800 ms while the holder's
 * playhead flag stays set; a missing player sends 0.
 */
package com.qualara.android.e.fragment

import android.os.Handler

internal class VideoDetailVerticalViewHolderPlayheadRunnable(private val holder: HomeVideosDetailFragment.VideoDetailVerticalViewHolder,
                                                            private val myHandler: Handler
) : Runnable {
    override fun run() {
        holder.nielsenSDK?.setPlayheadPosition((holder.player?.currentPosition?:0L).div(1000))
        if (holder.isPlayHeadSending) myHandler.postDelayed(this, 800)
    }
}
