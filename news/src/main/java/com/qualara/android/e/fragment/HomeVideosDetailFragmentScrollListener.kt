/*
 * Drives autoplay in the vertical video list from the scroll state. A drag clears the player's
 * pending post-video action. When scrolling settles and the shared boolean is set, the listener
 * updates the more-videos hint, refreshes navigation on all pages and clicks the player of the top
 * visible item. The flag is then cleared for 500 ms, so quick repeated settles click nothing.
 */
package com.qualara.android.e.fragment

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.adapter.player.PlayerPortableRecyclerViewAdapter
import com.qualara.android.e.extensions.animateUpAndDown
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.extensions.isVisible
import com.qualara.android.e.extensions.performNavigationChangeOnAllPages
import kotlin.jvm.internal.Ref

internal class HomeVideosDetailFragmentScrollListener(private val shouldPlay: Ref.BooleanRef, private val fragment: HomeVideosDetailFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // Swaps any pending post-video action for the no-op, so a queued step does not run
                // after a manual drag.
                PlayerFragment.postVideoAction = PlayerFragment.noAction
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                PlayerFragment.postVideoAction = PlayerFragment.noAction
                if (shouldPlay.element) {
                    // The hint shows only while the first item is current and more than one video
                    // exists, and then its arrow bounces.
                    fragment.binding.moreVideosOverlayLayout.root.goneIf(
                        fragment.currentRecyclerItem > 0 || fragment.items.size == 1)
                    if (fragment.binding.moreVideosOverlayLayout.root.isVisible)
                        fragment.binding.moreVideosOverlayLayout.downArrowImageView.animateUpAndDown()
                    fragment.requireActivity().supportFragmentManager.performNavigationChangeOnAllPages()
                    // A missing layout manager, another adapter type, an off-screen view or
                    // another holder type leaves a null, so nothing is clicked.
                    val pos = ((fragment.binding.trendingVideoRecycler.layoutManager
                            as? LinearLayoutManager)?.let {
                        (fragment.binding.trendingVideoRecycler.adapter
                                as? PlayerPortableRecyclerViewAdapter)?.getTopVisibleItem(
                            it
                        )
                    })
                    ((pos?.let {
                        fragment.binding.trendingVideoRecycler.layoutManager?.findViewByPosition(
                            it
                        )
                    })?.let { view ->
                        fragment.binding.trendingVideoRecycler.getChildViewHolder(view)
                    } as? PlayerPortableRecyclerViewAdapter.PlayerViewViewHolder)?.triggerPlayerClick()
                }
                // Re-enable auto play shortly after the scroll has settled
                shouldPlay.element = false
                Handler(Looper.getMainLooper()).postDelayed({
                    shouldPlay.element = true
                }, 500)
            }
        }
    }
}
