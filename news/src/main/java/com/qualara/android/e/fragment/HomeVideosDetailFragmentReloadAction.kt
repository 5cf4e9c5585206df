/*
 * Reacts to each state of a video feed load. Loading shows the spinner, and failure hides it and
 * shows the message through the hosting activity. Success appends the videos and rebuilds the
 * adapter.
 */
package com.qualara.android.e.fragment

import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.model.VideoHero
import com.qualara.android.e.webservice.Response
import com.qualara.android.e.webservice.Status

internal class HomeVideosDetailFragmentReloadAction(private val fragment: HomeVideosDetailFragment, private val firstItem: FrontdoorItem?) : (Response<VideoHero>) -> Unit {
    override fun invoke(response: Response<VideoHero>) {
        when (response.status) {
            Status.SUCCESS -> {
                // Skips the video already shown first, so it is not listed twice; null data adds
                // nothing.
                fragment.items.addAll(response.data?.items?.filterNot { it.id == firstItem?.id } ?: emptyList())
                fragment.binding.trendingVideoRecycler.adapter = fragment.VideoDetailAdapter(fragment.binding)
                // Hides the more-videos hint when only one video is listed.
                fragment.binding.moreVideosOverlayLayout.root.goneIf(fragment.items.size == 1)
                fragment.hideLoading()
            }
            Status.FAILURE -> {
                fragment.hideLoading()
                (fragment.activity as ENewsActivity).showError(response.message)
            }
            Status.LOADING -> {
                fragment.showLoading()
            }
        }
    }
}
