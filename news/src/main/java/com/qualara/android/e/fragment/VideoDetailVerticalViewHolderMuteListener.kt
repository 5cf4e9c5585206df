/*
 * Applies mute toggles to one video holder. It reports the mute state start or end to Adobe media
 * tracking, sets the player volume to 0 or 1, then refreshes the fragment's volume icon.
 */
package com.qualara.android.e.fragment

import com.adobe.marketing.mobile.Media

internal class VideoDetailVerticalViewHolderMuteListener(private val holder: HomeVideosDetailFragment.VideoDetailVerticalViewHolder,private val fragment: HomeVideosDetailFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(isMuted: Boolean) {
        if (isMuted) {
            holder.tracker?.trackEvent(Media.Event.StateStart, Media.createStateObject("mute"), null)
            holder.player?.volume = 0f
        } else {
            holder.tracker?.trackEvent(Media.Event.StateEnd, Media.createStateObject("mute"), null)
            holder.player?.volume = 1f
        }
        fragment.updateVolumeIcon()
    }
}
