/*
 * Shows a rotating hero video from a list of front-door items and offers a short countdown before
 * moving to the next one when playback ends. The items arrive through the arguments, are read once
 * in onCreate, and currentPosition cycles through them. setNextFrontDoorItem picks an item and
 * advances the index, and setDataForNextVideo fills the views and clicks the container to start
 * playback when autoplay is on and picture-in-picture is off. onVideoFinished shows the up-next
 * panel and starts a five-second timer whose finish loads the next item; replay, share and onPause
 * all cancel that timer first.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.binding.adapter.BindingAdapter
import com.qualara.android.e.databinding.HomeEnewsFeaturedVideoItemBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.extensions.invisible
import com.qualara.android.e.extensions.isVisible
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.listeners.PlayerFinishListener
import com.qualara.android.e.model.CurrentVideoDetail
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.preference.Prefs

class HomeENewsHeroVideoFragment : ENewsFragment(R.layout.home_enews_featured_video_item),
    PlayerFinishListener {

    companion object {
        private const val ARGS_FRONT_DOOR_ITEMS =
            "ARGS_FRONT_DOOR_ITEMS"

        /**
         * Builds the fragment with the item list stored in its arguments bundle, so onCreate can
         * read it back.
         */
        fun newInstance(frontDoorItems: List<FrontdoorItem>): HomeENewsHeroVideoFragment {
            val fragment = HomeENewsHeroVideoFragment()
            fragment.arguments = bundleOf(
                ARGS_FRONT_DOOR_ITEMS to frontDoorItems
            )
            return fragment
        }
    }

    override fun onPause() {
        // Cancels the countdown and hides its layout before pausing, so onFinish cannot advance to
        // the next video while the fragment is paused.
        binding.timerCancel.performClick()
        super.onPause()
    }

    /**
     * Index of the item to load next, not of the one on screen; it wraps back to 0 after the last
     * item.
     */
    private var currentPosition = 0
    private var frontDoorItem: FrontdoorItem? = null
    private var frontDoorItems: List<FrontdoorItem>? = null
    /**
     * Exposes the container the player is placed in; it is set in onViewCreated.
     */
    var videoRoot: View? = null
        private set

    private val binding: HomeEnewsFeaturedVideoItemBinding by FragmentViewBindingProperty(
        this,
        HomeEnewsFeaturedVideoItemBinding::bind
    )
    /**
     * isAutoPlay starts from the preference and becomes true after any tap; isAutoPlayFirst is
     * true only until the first tap, and only if the preference was on.
     */
    private var isAutoPlay = Prefs.autoplayVideos
    private var isAutoPlayFirst = Prefs.autoplayVideos

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Unchecked cast, giving null if the argument is missing or is not a List.
            frontDoorItems = it.get(ARGS_FRONT_DOOR_ITEMS) as? List<FrontdoorItem>
            // Removed from the arguments once read, so the list is held only in this field.
            it.remove(ARGS_FRONT_DOOR_ITEMS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        videoRoot = videoContainer
        root.post {
            videoContainer.setOnClickListener {
                // Taps are ignored while the up-next panel is showing.
                if (!binding.featuredVideoTimerContainer.isVisible) {
                    frontDoorItem?.let {
                        isAutoPlay = true
                        if (isAutoPlayFirst) {
                            // Only the first playback after autoplay was enabled starts muted.
                            PlayerFragment.autoMuted = true
                            isAutoPlayFirst = false
                        }
                        PlayerFragment.playVideo(
                            it,
                            videoContainer,
                            requireActivity().supportFragmentManager,
                            CurrentVideoDetail(
                                id = frontDoorItem?.id,
                                durationSeconds = frontDoorItem?.durationSeconds,
                                title = frontDoorItem?.title,
                                episodeName = frontDoorItem?.seriesTitle,
                                episodeNumber = frontDoorItem?.episodeNumber,
                                airDate = frontDoorItem?.publishedDate
                            ),
                            this@HomeENewsHeroVideoFragment
                        )
                    }
                }
            }
        }

        // Sets the fixed visibility of the shared item layout for the video-hero variant.
        featuredVideoDuration.goneIf(false)
        featuredVideoCenterImage.goneIf(true)
        featuredVideoBottomImage.goneIf(false)
        featuredPhotoBottomImage.goneIf(true)
        featuredVideoPosition.goneIf(true)
        featuredVideoDivider.goneIf(true)
        featuredVideoTitleLive.goneIf(true)
        featuredVideoTitle.goneIf(false)

        // Replays the current item, because setDataForNextVideo does not advance currentPosition.
        replayLayout.setOnClickListener {
            timerCancel.performClick()
            setDataForNextVideo()
        }

        shareLayout.setOnClickListener {
            timerCancel.performClick()
            HtmlCompat.fromHtml(frontDoorItem?.title.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim().let { title ->
                val url = "https://www.celebnews.example/" + frontDoorItem?.uri
                (activity as? ENewsActivity)?.share(title, url)
            }
        }

        timerCancel.setOnClickListener {
            timerObject.cancel()
            timerLayout.invisible()
        }
        // Initial load: with three items this shows item 0 and leaves currentPosition at 1.
        setNextFrontDoorItem()
    }

    private fun setNextFrontDoorItem() {
        frontDoorItem = frontDoorItems?.getOrNull(currentPosition)
        currentPosition++
        if (currentPosition >= (this.frontDoorItems?.size ?: 0)) {
            currentPosition = 0
        }
        setDataForNextVideo()
    }

    private fun setDataForNextVideo() {
        with(binding) {
            root.post {
                featuredVideoTimerContainer.gone()
                BindingAdapter.loadImage(featuredVideoImage, frontDoorItem?.thumbnail?.src)
                HtmlCompat.fromHtml(frontDoorItem?.title.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim().let { title ->
                    featuredVideoTitle.text = title
                }
                featuredVideoDuration.text = frontDoorItem?.duration
                // Playback starts automatically only in autoplay mode and only while
                // picture-in-picture is not active.
                if (isAutoPlay && !HomeActivity.isPiPActive()) {
                    videoContainer.performClick()
                }
            }
        }
    }

    private fun playAnimForNextVideo() {
        with(binding) {
            featuredVideoTimerContainer.visible()
            timerLayout.visible()
            // currentPosition already points past the current item, so this previews exactly what
            // onFinish will load.
            val nextFrontDoorItem = frontDoorItems?.getOrNull(currentPosition)
            BindingAdapter.loadImage(
                featuredVideoImageTimer,
                nextFrontDoorItem?.thumbnail?.src
            )
            HtmlCompat.fromHtml(nextFrontDoorItem?.title.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim().let { title ->
                upNextTitle.text = title
            }
            timerObject.start()
        }
    }

    // Counts down before moving on to the next video
    private val timerObject: CountDownTimer = object : CountDownTimer(5000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // With a 5000 ms countdown, a tick at 4999 ms left gives (4999 + 1000) / 1000 = 5,
            // shown as "05", and the last tick counts down to "01".
            binding.timer.text = "0" + (millisUntilFinished + 1000) / 1000
        }

        override fun onFinish() {
            // Loads the next item, which hides the up-next panel and may start playback.
            setNextFrontDoorItem()
        }
    }

    /**
     * Called by the player when playback ends; starts the up-next countdown.
     */
    override fun onVideoFinished() {
        playAnimForNextVideo()
    }
}
