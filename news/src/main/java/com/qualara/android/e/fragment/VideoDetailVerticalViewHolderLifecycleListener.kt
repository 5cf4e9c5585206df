/*
 * Maps lifecycle events onto one video holder's playback. Pause halts the ad slot and, after the
 * preroll, the player and the ad context. Resume restores both and replays idle content, and back
 * releases the player. Other or null states do nothing.
 */
package com.qualara.android.e.fragment

import tv.freewheel.ad.interfaces.IConstants

internal class VideoDetailVerticalViewHolderLifecycleListener(private val holder: HomeVideosDetailFragment.VideoDetailVerticalViewHolder) :
    Function1<LifecycleStates?, Unit> {

    override fun invoke(state: LifecycleStates?) {
        when (state) {
            LifecycleStates.ON_PAUSE -> {
                holder.shouldPassPrerollNielsen = false
                holder.currentTemporalSlot?.pause()
                if (holder.isPreRollComplete()) {
                    holder.pausePlayer()
                    holder.player?.playWhenReady = false
                    holder.fwContext?.setActivityState(IConstants.ActivityState.PAUSED)
                }
            }
            LifecycleStates.ON_RESUME -> {
                holder.fwContext?.setActivityState(IConstants.ActivityState.RESUMED)
                holder.currentTemporalSlot?.resume()
                // Play is clicked through a posted task only when the player exists and is neither
                // loading nor playing; a null player skips it.
                if (  holder.player?.isLoading == false &&
                    holder.player?.isPlaying == false
                ) {
                    holder.customControlsBinding?.exoPlay?.post {
                        holder.customControlsBinding?.exoPlay?.performClick()
                    }
                }
            }
            LifecycleStates.ON_BACK_PRESSED -> {
                holder.releasePlayer()
            }
            else -> {}
        }
    }
}
