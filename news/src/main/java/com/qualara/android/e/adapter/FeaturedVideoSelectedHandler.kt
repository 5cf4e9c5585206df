/*
 * Reacts to a selected video position by showing that video's thumbnail and title in the featured
 * slot, storing its source URL in a reference shared with the caller, then tapping the image
 * container programmatically.
 */
package com.qualara.android.e.adapter

import com.qualara.android.e.binding.adapter.BindingAdapter
import com.qualara.android.e.databinding.HomeEnewsV2VideoBigBinding
import com.qualara.android.e.uimodel.WidgetItemUI

import kotlin.jvm.internal.Ref

class FeaturedVideoSelectedHandler(
    private val binding: HomeEnewsV2VideoBigBinding,
    private val widgetItem: WidgetItemUI?,
    private val currentVideoUrl: Ref.ObjectRef<String>
) : (Int?) -> Unit {
    override fun invoke(position: Int?) {
        // Null and -1 are ignored; any other value must be a valid index into items.
        if (position != null && position != -1) {
            BindingAdapter.loadImage(
                binding.featuredVideoImage,
                widgetItem?.videoWidget?.items?.get(position!!)?.thumbnail?.src
            )
            binding.featuredVideoTitle.text =
                widgetItem?.videoWidget?.items?.get(position!!)?.title
            currentVideoUrl.element =
                widgetItem?.videoWidget?.items?.get(position!!)?.videoSrcUrl
            binding.featuredVideoImageContainer.performClick()
        }
    }
}
