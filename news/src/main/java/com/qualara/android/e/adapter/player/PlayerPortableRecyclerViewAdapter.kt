/*
 * Adds scroll-driven autoplay and player teardown to RecyclerView adapters whose rows host a video
 * player. Once attached, the adapter keeps the RecyclerView and its LinearLayoutManager. Each time
 * a row view attaches, a posted check asks the subclass's autoPlayForIndex which position should
 * play and records it in finalVisibleItemIndex. In VIDEO_DETAIL mode it clicks the row-0 player
 * once. A PlayerViewViewHolder detaching (outside VERTICAL mode) triggers a navigation change on
 * the activity's fragment manager and clears the recorded index, so a later attach can choose a
 * row again.
 */
package com.qualara.android.e.adapter.player

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.extensions.performNavigationChange
import com.qualara.android.e.extensions.positiveHashCode
import com.qualara.android.e.fragment.PlayerFragment
import com.qualara.android.e.model.CurrentVideoDetail
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.model.PlayerSessionModel

abstract class PlayerPortableRecyclerViewAdapter<T : RecyclerView.ViewHolder>(
    private val videoTypes: VideoTypes = VideoTypes.EVERYTHING_ELSE
) : RecyclerView.Adapter<T>() {

    /**
     * This field and recyclerView are assigned only in onAttachedToRecyclerView, before any attach
     * callback reads them.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView
    /**
     * The most recent result of autoPlayForIndex, where -1 means no candidate.
     */
    private var visibleItemPosition = 0
    /**
     * The last position whose player holder was found; -1 when no row is recorded, such as after a
     * player holder detaches.
     */
    private var finalVisibleItemIndex = -1
    /**
     * Set once row 0 has been auto-clicked in VIDEO_DETAIL mode, so later attaches do not start it
     * again.
     */
    private var isVideoPlayed = false

    /**
     * Subclasses return the adapter position that should play, or -1 for none.
     */
    abstract fun autoPlayForIndex(layoutManager: LinearLayoutManager): Int

    fun getTopVisibleItem(layoutManager: LinearLayoutManager): Int {
        return layoutManager.findFirstCompletelyVisibleItemPosition()
    }

    /**
     * Falls back to the last partly visible row when no row is fully on screen, for example a row
     * taller than the viewport, where the first query returns -1.
     */
    fun getVisibleItem(layoutManager: LinearLayoutManager): Int {
        var index = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (index < 0) {
            index = layoutManager.findLastVisibleItemPosition()
        }
        return index

    }

    fun getBottomVisibleItem(layoutManager: LinearLayoutManager): Int {
        return layoutManager.findFirstCompletelyVisibleItemPosition()
    }

    /**
     * The fields are only set when the layout manager is a LinearLayoutManager.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (recyclerView.layoutManager is LinearLayoutManager &&
            recyclerView.layoutManager != null
        ) {
            this.recyclerView = recyclerView
            layoutManager = recyclerView.layoutManager as LinearLayoutManager
        }
    }

    override fun onViewAttachedToWindow(holder: T) {
        super.onViewAttachedToWindow(holder)
        // Posting defers the check until after the current layout pass, so the visible-position
        // queries see the new view's placement.
        recyclerView.post {
            visibleItemPosition = autoPlayForIndex(layoutManager)
            if (visibleItemPosition != -1 && finalVisibleItemIndex < itemCount) {
                // Skipping an already recorded position keeps repeated attaches during a scroll
                // from redoing work for the same row.
                if (visibleItemPosition != finalVisibleItemIndex) {
                    if (recyclerView.isAttachedToWindow) {
                        val view = layoutManager.findViewByPosition(visibleItemPosition)
                        if (view != null) {
                            val viewHolder =
                                recyclerView.getChildViewHolder(view) as? PlayerViewViewHolder
                            viewHolder?.let {
                                // Recorded only when the row at that position really is a
                                // PlayerViewViewHolder; other row types leave the previous value
                                // in place.
                                finalVisibleItemIndex = visibleItemPosition
                                // Autoplay happens only at position 0 in VIDEO_DETAIL mode, and
                                // only once per adapter instance because isVideoPlayed is never
                                // reset.
                                if (videoTypes == VideoTypes.VIDEO_DETAIL && visibleItemPosition == 0 && !isVideoPlayed) {
                                    it.triggerPlayerClick()
                                    isVideoPlayed = true
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: T) {
        super.onViewDetachedFromWindow(holder)
        // VERTICAL mode keeps playback when a player row leaves the window; every other mode tears
        // it down.
        if (videoTypes != VideoTypes.VERTICAL) {
            if (holder is PlayerViewViewHolder) {
                (holder.itemView.context as? FragmentActivity)?.let {
                    it.supportFragmentManager?.let { fm ->
                        fm.performNavigationChange()
                    }
                }
                // Clearing the index lets the next attach record a position again, even the same
                // one.
                finalVisibleItemIndex = -1
            }
        }
    }

    open class PlayerViewViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private var videoContainer: View? = null

        fun bindClickEvent(
            videoContainer: View,
            playerSessionModel: PlayerSessionModel?,
            containerTag: String,
            preOperation: (() -> Unit)? = null,
            postOperation: (() -> Unit)? = null,
            postVideoAction: (() -> Unit)? = null
        ) {
            // Stored so triggerPlayerClick can replay the click without a user tap.
            this.videoContainer = videoContainer.apply {

                setOnClickListener {
                    // With a null session model the click does nothing.
                    playerSessionModel?.let {
                        (this@PlayerViewViewHolder.view.context as? FragmentActivity)?.let { activity ->
                            preOperation?.invoke()
                            // The same tag always hashes to the same id, so each container tag has
                            // its own fragment container id.
                            playerSessionModel.containerId =
                                "PlayerFragment-$containerTag".positiveHashCode()
                            val detail =
                                if (playerSessionModel is FrontdoorItem) {
                                    CurrentVideoDetail(
                                        playerSessionModel.id,
                                        playerSessionModel.durationSeconds,
                                        playerSessionModel.title,
                                        playerSessionModel.seriesTitle,
                                        playerSessionModel.episodeNumber,
                                        playerSessionModel.publishedDate
                                    )
                                } else {
                                    // Models that are not FrontdoorItem get an empty detail with
                                    // zero duration.
                                    CurrentVideoDetail("", 0, "", null, null, null)
                                }
                            PlayerFragment.playVideo(
                                playerSessionModel,
                                videoContainer,
                                activity.supportFragmentManager,
                                detail,
                                postVideoAction = postVideoAction
                            )

                            postOperation?.invoke()

                        }
                    }

                }
            }
        }

        /**
         * Does nothing until bindClickEvent has stored a container.
         */
        fun triggerPlayerClick() {
            videoContainer?.performClick()
        }

    }
}
