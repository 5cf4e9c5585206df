package com.qualara.android.e.adapter

import androidx.lifecycle.Observer
import com.qualara.android.e.binding.adapter.BindingAdapter
import com.qualara.android.e.databinding.HomeEnewsV2VideoBigBinding
import com.qualara.android.e.uimodel.WidgetItemUI

/**
 * Shows the video picked in a video widget's small rows in the widget's big card, whose tap then
 * plays it. -1 (nothing picked yet) keeps the first video; a card without a video is left alone.
 */
class BindingVideoPlaybackObserver(
    private val binding: HomeEnewsV2VideoBigBinding,
    private val item: WidgetItemUI?,
    private val currentVideoUrl: String?
) : Observer<Int> {
    override fun onChanged(value: Int) {
        if (currentVideoUrl.isNullOrEmpty()) return
        // getOrNull turns -1 or any out-of-range index into a no-op, so the card keeps what it
        // shows.
        val picked = item?.videoWidget?.items?.getOrNull(value) ?: return
        BindingAdapter.loadImage(binding.featuredVideoImage, picked.thumbnail?.src)
        binding.featuredVideoTitle.text = picked.title
    }
}
