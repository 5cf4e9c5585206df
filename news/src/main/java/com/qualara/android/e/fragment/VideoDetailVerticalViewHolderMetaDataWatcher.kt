/*
 * Refreshes the remaining-duration label of the custom controls on each change to the watched
 * text. It computes the item's duration minus the current playback and formats the result through
 * Calculations.
 */
package com.qualara.android.e.fragment

import android.text.Editable
import android.text.TextWatcher
import com.qualara.android.e.R
import com.qualara.android.e.utils.Calculations

internal class VideoDetailVerticalViewHolderMetaDataWatcher(private val holder: HomeVideosDetailFragment.VideoDetailVerticalViewHolder,private val fragment: HomeVideosDetailFragment) : TextWatcher {
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        holder.customControlsBinding?.exoPositionRemaining?.let {
            it.text =
                fragment.getString(R.string.remaining_duration, with(Calculations) { ((holder.frontDoorItem?.durationSeconds ?: 0) - holder.currentPlayback).toInt().getmmssFromss() })
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
