/*
 * Ticks once a second while an ad slot plays. It reports the ad playhead to Nielsen when preroll
 * pass-through is on and shows the remaining ad time as mm:ss. It reschedules itself on the given
 * handler until the text reads 00:00, which happens at once when no slot is set.
 */
package com.qualara.android.e.fragment

import android.os.Handler
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class VideoDetailVerticalViewHolderLoadTimer(private val holder: HomeVideosDetailFragment.VideoDetailVerticalViewHolder, private val initialTime: Ref.ObjectRef<String>, private val myHandler: Handler) :
    Runnable {
    override fun run() {
        // A missing slot or playhead reads as 0, and a zero playhead is never reported.
        val seconds = holder.currentTemporalSlot?.playheadTime?.toLong()?:0L
        if (  holder.shouldPassPrerollNielsen &&
            seconds != 0L) {
            holder.nielsenSDK?.setPlayheadPosition((holder.currentTemporalSlot?.playheadTime?.toLong())?:0L)
        }
        val remainingTime = ((holder.currentTemporalSlot?.totalDuration ?: 0.0) - (holder.currentTemporalSlot?.playheadTime ?: 0.0))
        // The time left is rounded to whole seconds, so 89.6 seconds left gives 1 minute and 30 seconds, shown as
        // "01:30".
        val totalSecs = remainingTime.roundToInt()
        val minutes = totalSecs / 60
        val secs = totalSecs % 60
        val sMinutes = minutes.toString()
        val sSecs = secs.toString()
        val output = "${  if (sMinutes.length == 1) "0$sMinutes" else sMinutes  }:${  if (sSecs.length == 1) "0$sSecs" else sSecs  }"
        // The first tick records its text as the baseline and shows it; later ticks skip the write
        // when the text equals that baseline.
        if (!holder.isFirstTimeSet) initialTime.element = output
        if (!holder.isFirstTimeSet || initialTime.element != output) holder.binding.adTime.text = output
        holder.isFirstTimeSet = true
        if (output != "00:00") {
            myHandler.postDelayed(this, 1000)
        }
    }
}
