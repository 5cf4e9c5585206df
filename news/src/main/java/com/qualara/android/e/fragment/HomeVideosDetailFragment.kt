/*
 * Plays the chosen video in one of two layouts, picked by the "detailIsVertical" argument. In list
 * mode, the detail request supplies the first item and its related-videos reference supplies the
 * rest; a scroll listener and the player adapter autoplay the top row, and a finished video moves
 * on through scrollToNextItemAndPlayIt. In vertical mode, the items arrive in the arguments and a
 * ViewPager2 shows one page per item. Each VideoDetailVerticalViewHolder owns its own FreeWheel
 * preroll, ExoPlayer, Adobe media tracker and Nielsen handle, and only the holder at
 * currentRecyclerItem may start content. The fragment shares items, currentRecyclerItem, the page
 * lifecycle and the mute flag with its holders and with the helper classes it passes itself to.
 */
package com.qualara.android.e.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MediaTracker
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.nielsen.app.sdk.AppSdk
import com.qualara.android.e.ENewsApplication
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.adapter.player.PlayerPortableRecyclerViewAdapter
import com.qualara.android.e.adapter.player.VideoTypes
import com.qualara.android.e.binding.adapter.BindingAdapter
import com.qualara.android.e.databinding.CustomControlsVerticalBinding
import com.qualara.android.e.databinding.TrendingVideosDetailItemBinding
import com.qualara.android.e.databinding.TrendingVideosDetailItemVerticalBinding
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.extensions.performNavigationChangeOnAllPages
import com.qualara.android.e.extensions.viewBinding
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.model.VideoHero
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.viewmodel.HomeVideosViewModel
import com.qualara.android.e.webservice.Response
import com.qualara.android.e.webservice.Status
import kotlinx.coroutines.launch
import tv.freewheel.ad.AdManager
import tv.freewheel.ad.interfaces.IAdContext
import tv.freewheel.ad.interfaces.IConstants
import tv.freewheel.ad.interfaces.ISlot
import kotlin.jvm.internal.Ref

/**
 * Video detail: the chosen video and its related videos in a list that plays one after another,
 * or, for vertical videos, a full-screen pager that plays the selected page and loads more pages
 * as the end comes near.
 */
class HomeVideosDetailFragment : ENewsFragment(R.layout.fragment_home_videos_detail) {

    /**
     * Public, like items and currentRecyclerItem, because the fragment is handed to helper classes
     * that use them.
     */
    val binding by viewBinding(HomeVideosDetailFragmentBindingFunction)
    private val viewModel: HomeVideosViewModel by viewModels()

    /**
     * Backs both adapters. List mode clears and refills it on each detail response; vertical mode
     * appends pagination pages to it.
     */
    val items = arrayListOf<FrontdoorItem>()
    /**
     * Index of the active item. It is set by page selection, by a row's click before play, and
     * when playback advances.
     */
    var currentRecyclerItem = 0
    private var isVertical = false
    /**
     * Contains "{pageNumber}" and "{num}" placeholders filled in by loadNextPage; empty means
     * there is no pagination.
     */
    private var paginationUrl = ""
    private var nextPageToLoad = 1
    /**
     * Set while a page request is in flight, so a second request waits.
     */
    private var isLoadingPage = false
    /**
     * Every holder the vertical adapter creates. playVerticalAt walks this set to start one page
     * and release the rest; it is cleared when the view goes.
     */
    private val verticalHolders = mutableSetOf<VideoDetailVerticalViewHolder>()

    /** Page lifecycle handed to every vertical holder. */
    val lifecycleState = MutableLiveData<LifecycleStates?>()
    /**
     * Starts unmuted; the right button in vertical mode flips it, and each holder observes it.
     */
    val isMuted = MutableLiveData(false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        isVertical = args.getBoolean("detailIsVertical")
        paginationUrl = args.getString("detailVerticalPagination") ?: ""
        // Defaults to page 1 when the argument is absent.
        nextPageToLoad = args.getInt("detailVerticalNextPageToLoad", 1)
        val detailUrl = args.getString("detailLandingUrl") ?: ""
        if (isVertical) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val loaded = args.getSerializable("detailVerticalLoadedItems") as? ArrayList<FrontdoorItem> ?: arrayListOf()
            setUpVertical(loaded, detailUrl)
        } else {
            setUpList(detailUrl)
        }
    }

    private fun setUpList(detailUrl: String) {
        binding.verticalVideos.gone()
        binding.verticalVideosHeader.gone()
        binding.actionBar.actionBarActionRight.gone()
        binding.actionBar.actionBarActionLeft.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        // A mutable flag shared with the scroll listener, which can change it; it starts true.
        val shouldPlay = Ref.BooleanRef().apply { element = true }
        binding.trendingVideoRecycler.addOnScrollListener(HomeVideosDetailFragmentScrollListener(shouldPlay, this))
        viewModel.getVideoDetail(detailUrl).observe(viewLifecycleOwner) { response ->
            when (response.status) {
                Status.LOADING -> showLoading()
                Status.FAILURE -> {
                    hideLoading()
                    (activity as? ENewsActivity)?.showError(response.message)
                }
                Status.SUCCESS -> {
                    val firstItem = response.data?.body?.featuredContent?.video
                    // Each successful detail response replaces the list rather than adding to it.
                    items.clear()
                    firstItem?.let { items.add(it) }
                    binding.actionBar.actionBarTitle.text = HtmlCompat.fromHtml(firstItem?.seriesTitle ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    val related = firstItem?.relatedVideosDataRef
                    // Without a related reference, the reload action is called directly with a
                    // success response and null data, so both cases take the same path.
                    if (related.isNullOrEmpty()) {
                        HomeVideosDetailFragmentReloadAction(this, firstItem).invoke(Response(Status.SUCCESS, null, ""))
                    } else {
                        // The action is wrapped to serve as the Observer of the related-videos
                        // LiveData.
                        viewModel.getRelatedVideos(related).observe(viewLifecycleOwner,
                            ObserverFunctionAdapter<Response<VideoHero>>(HomeVideosDetailFragmentReloadAction(this, firstItem)))
                    }
                }
            }
        }
    }

    private fun setUpVertical(loaded: ArrayList<FrontdoorItem>, detailUrl: String) {
        binding.actionBar.root.gone()
        binding.trendingVideoRecycler.gone()
        binding.moreVideosOverlayLayout.root.gone()
        binding.verticalVideos.visible()
        binding.verticalVideosHeader.visible()
        binding.actionBarActionLeftVertical.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        binding.actionBarActionRightVertical.setOnClickListener { isMuted.value = isMuted.value != true }
        updateVolumeIcon()
        // The carousel's "more" tile (id -1) comes along with its videos; it is no page here.
        items.addAll(loaded.filterNot(FrontdoorItemIdFilter))
        // Starts at the item whose link matches the detail URL; with no match, -1 is raised to 0,
        // the first page.
        val start = items.indexOfFirst { it.link == detailUrl }.coerceAtLeast(0)
        currentRecyclerItem = start
        binding.verticalVideos.adapter = VerticalAdapter()
        // Two callbacks are registered: the helper callback, then the one that records the page
        // and plays it.
        binding.verticalVideos.registerOnPageChangeCallback(VerticalPageChangeCallback(this))
        binding.verticalVideos.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentRecyclerItem = position
                playVerticalAt(position)
            }
        })
        // Jumps without animation; the page plays once it is bound or once the coroutine below
        // runs.
        binding.verticalVideos.setCurrentItem(start, false)
        viewLifecycleOwner.lifecycleScope.launch {
            // The first playVerticalAt comes only after OptInStatusAction's invoke returns.
            OptInStatusAction(this@HomeVideosDetailFragment).invoke()
            playVerticalAt(currentRecyclerItem)
        }
    }

    private fun playVerticalAt(position: Int) {
        // Only the holder bound at the position plays; every other holder in the set releases its
        // player and ad.
        verticalHolders.forEach {
            if (it.bindingAdapterPosition == position) it.play() else it.releasePlayer()
        }
    }

    /** Loads the next page of vertical videos from the pagination feed. */
    fun loadNextPage() {
        // Returns while a request is in flight or when there is no pagination URL.
        if (isLoadingPage || paginationUrl.isEmpty()) return
        isLoadingPage = true
        // Example: with nextPageToLoad 2, "{pageNumber}" becomes "2" and "{num}" becomes "10".
        val url = paginationUrl.replace("{pageNumber}", nextPageToLoad.toString()).replace("{num}", "10")
        viewModel.getRelatedVideos(url).observe(viewLifecycleOwner) { response ->
            if (response.status == Status.LOADING) return@observe
            // Cleared on failure too, so a later call asks for the same page again.
            isLoadingPage = false
            if (response.status == Status.SUCCESS) {
                val newItems = response.data?.items.orEmpty()
                if (newItems.isNotEmpty()) {
                    // The page number only advances when a page brings items; an empty page leaves
                    // it unchanged.
                    nextPageToLoad++
                    val start = items.size
                    items.addAll(newItems)
                    // Example: 8 items plus 10 new ones inserts positions 8 to 17, and the pages
                    // already shown stay put.
                    binding.verticalVideos.adapter?.notifyItemRangeInserted(start, newItems.size)
                }
            }
        }
    }

    /** Post-video action: the next video comes on screen and starts. */
    fun scrollToNextItemAndPlayIt() {
        val next = currentRecyclerItem + 1
        // At the last item playback stops there.
        if (next >= items.size) return
        if (isVertical) {
            // In vertical mode, changing the page fires onPageSelected, which updates
            // currentRecyclerItem and plays.
            binding.verticalVideos.currentItem = next
            return
        }
        // In list mode the index is updated before the scroll, so the next advance counts from
        // this row.
        currentRecyclerItem = next
        (binding.trendingVideoRecycler.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(next, 0)
        // Posted so the row has a laid-out holder before its player click is triggered; a row that
        // is not a PlayerViewViewHolder is skipped.
        binding.trendingVideoRecycler.post {
            (binding.trendingVideoRecycler.findViewHolderForAdapterPosition(next)
                    as? PlayerPortableRecyclerViewAdapter.PlayerViewViewHolder)?.triggerPlayerClick()
        }
    }

    fun updateVolumeIcon() {
        binding.actionBarActionRightVertical.setImageResource(
            if (isMuted.value == true) R.drawable.media_volume_off else R.drawable.media_volume
        )
    }

    /** Keeps the last known location for ad targeting, when the user has allowed location. */
    fun getLocation() {
        val context = context ?: return
        // Only coarse location permission is checked; without it Prefs.latLng keeps its previous
        // value.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
            ?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            ?.let { Prefs.latLng = "${it.latitude},${it.longitude}" }
    }

    override fun onResume() {
        super.onResume()
        // Every vertical holder observes this value, which is how the page lifecycle reaches each
        // player.
        lifecycleState.value = LifecycleStates.ON_RESUME
    }

    override fun onPause() {
        lifecycleState.value = LifecycleStates.ON_PAUSE
        super.onPause()
    }

    override fun onDestroyView() {
        // Holders learn of the exit first; then the set is dropped and the fragment manager is
        // told of the navigation change.
        lifecycleState.value = LifecycleStates.ON_BACK_PRESSED
        verticalHolders.clear()
        requireActivity().supportFragmentManager.performNavigationChangeOnAllPages()
        super.onDestroyView()
    }

    private fun bindShare(item: FrontdoorItem?, facebook: View, twitter: View, copy: View, general: View) {
        // Without an ENewsActivity no share listeners are set.
        val activity = activity as? ENewsActivity ?: return
        val title = HtmlCompat.fromHtml(item?.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
        val url = "https://www.entnews.example/" + item?.uri
        facebook.setOnClickListener { activity.shareToFacebookOrTwitter(title, url, true) }
        twitter.setOnClickListener { activity.shareToFacebookOrTwitter(title, url, false) }
        copy.setOnClickListener { activity.copyToClipboard(url) }
        general.setOnClickListener { activity.share(title, url) }
    }

    /** The list of the chosen video and its related videos; each row plays in its own container. */
    inner class VideoDetailAdapter(private val fragmentBinding: com.qualara.android.e.databinding.FragmentHomeVideosDetailBinding) :
        PlayerPortableRecyclerViewAdapter<VideoDetailViewHolder>(VideoTypes.VIDEO_DETAIL) {

        /**
         * Autoplay targets the top visible row.
         */
        override fun autoPlayForIndex(layoutManager: LinearLayoutManager): Int = getTopVisibleItem(layoutManager)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VideoDetailViewHolder(TrendingVideosDetailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Rows read the fragment's items, so they always show the current list.
         */
        override fun onBindViewHolder(holder: VideoDetailViewHolder, position: Int) = holder.bind(items[position], position)

        override fun getItemCount() = items.size
    }

    inner class VideoDetailViewHolder(private val itemBinding: TrendingVideosDetailItemBinding) :
        PlayerPortableRecyclerViewAdapter.PlayerViewViewHolder(itemBinding.root) {

        fun bind(item: FrontdoorItem, position: Int) {
            BindingAdapter.loadImage(itemBinding.featuredVideoImage, item.thumbnail?.src)
            itemBinding.trendingVideosTv.text = HtmlCompat.fromHtml(item.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
            itemBinding.featuredVideoDuration.text = item.duration
            itemBinding.featuredVideoDuration.goneIf(item.duration.isNullOrEmpty())
            with(itemBinding.shareLayout) { bindShare(item, facebookShare, twitterShare, copyShare, generalShare) }
            // The click key joins the position and the video id. preOperation makes this row
            // current before play, and the end-of-video action advances from it.
            bindClickEvent(
                itemBinding.videoContainer, item, "detail-$position-${item.id}",
                preOperation = { currentRecyclerItem = position },
                postVideoAction = VideoDetailViewHolderScrollAction(this@HomeVideosDetailFragment)
            )
        }
    }

    private inner class VerticalAdapter : RecyclerView.Adapter<VideoDetailVerticalViewHolder>() {
        /**
         * Each new holder joins verticalHolders; only clearing the set on view destruction removes
         * holders.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VideoDetailVerticalViewHolder(
            TrendingVideosDetailItemVerticalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ).also { verticalHolders.add(it) }

        override fun onBindViewHolder(holder: VideoDetailVerticalViewHolder, position: Int) {
            // Binding only sets the title, the share buttons and the item; playback starts
            // separately.
            holder.bind(items[position])
            // A page selected before its view existed starts once it is bound.
            if (position == currentRecyclerItem) holder.itemView.post { holder.play() }
        }

        /**
         * A recycled page stops its ad and player, so an off-screen page does not keep playing.
         */
        override fun onViewRecycled(holder: VideoDetailVerticalViewHolder) = holder.releasePlayer()

        override fun getItemCount() = items.size
    }

    /** One full-screen vertical video: its own player, preroll, measurement and controls. */
    inner class VideoDetailVerticalViewHolder(val binding: TrendingVideosDetailItemVerticalBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until startContent creates a player, and null again after releasePlayer.
         */
        var player: ExoPlayer? = null
        /**
         * Non-null while a preroll is requested or playing; play ignores calls while it is set.
         */
        var fwContext: IAdContext? = null
        var currentTemporalSlot: ISlot? = null
        /**
         * Taken from the application at creation; null when the activity or application is not the
         * expected type.
         */
        val nielsenSDK: AppSdk? = (activity?.application as? ENewsApplication)?.nielsenSDK
        var tracker: MediaTracker? = null
        val customControlsBinding: CustomControlsVerticalBinding? =
            binding.playerView.findViewById<View>(R.id.custom_controls_vertical)?.let { CustomControlsVerticalBinding.bind(it) }
        var frontDoorItem: FrontdoorItem? = null
        val currentPlayback: Long
            get() = (player?.currentPosition ?: 0L) / 1000
        /**
         * These flags are read and set by the helper classes given this holder.
         */
        var isPlayHeadSending = false
        var isFirstTimeSet = false
        var shouldPassPrerollNielsen = false
        /**
         * Set once content starts, or the ad path ends; cleared by releasePlayer.
         */
        private var preRollComplete = false
        /**
         * Runs the ad timer and the playhead runnable on the main thread; releasePlayer removes
         * both.
         */
        private val handler = Handler(Looper.getMainLooper())

        init {
            // Observers are bound to the view's lifecycle, so each holder stops receiving updates
            // when the view is destroyed.
            lifecycleState.observe(viewLifecycleOwner, ObserverFunctionAdapter<LifecycleStates?>(VideoDetailVerticalViewHolderLifecycleListener(this)))
            isMuted.observe(viewLifecycleOwner, ObserverFunctionAdapter<Boolean>(VideoDetailVerticalViewHolderMuteListener(this, this@HomeVideosDetailFragment)))
            // Changes to the position text drive the metadata watcher.
            customControlsBinding?.exoPosition?.addTextChangedListener(VideoDetailVerticalViewHolderMetaDataWatcher(this, this@HomeVideosDetailFragment))
            customControlsBinding?.exoCc?.setOnClickListener { toggleCaptions() }
        }

        fun bind(item: FrontdoorItem) {
            frontDoorItem = item
            customControlsBinding?.videoTitle?.text = HtmlCompat.fromHtml(item.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
            with(binding.shareLayout) { bindShare(item, facebookShare, twitterShare, copyShare, generalShare) }
        }

        fun isPreRollComplete() = preRollComplete

        /** Starts this page: the preroll when the ad config has one, then the video. */
        fun play() {
            // An existing player only resumes; no new ad or player is created.
            if (player != null) {
                player?.playWhenReady = true
                return
            }
            // A preroll already in flight ignores repeat calls.
            if (fwContext != null) return
            shouldPassPrerollNielsen = true
            val ad = AppData.globalConfig?.ad
            val freewheel = ad?.freewheel
            val preroll = ad?.freewheelPreroll
            // Without FreeWheel or preroll config, the content starts with no ad.
            if (freewheel == null || preroll == null) {
                startContent()
                return
            }
            val context = AdManager.getInstance(itemView.context).apply {
                setServer(freewheel.server)
                // A missing or non-numeric network id becomes 0.
                setNetwork(freewheel.networkid?.toIntOrNull() ?: 0)
            }.newContext()
            fwContext = context
            context.setProfile(freewheel.profile)
            context.setSiteSection(preroll.sitesection)
            // A missing duration is sent as 0.0.
            context.setVideoAsset(frontDoorItem?.id, (frontDoorItem?.durationSeconds ?: 0).toDouble())
            context.addKeyValue("_fw_us_privacy", Prefs.IABUSPrivacy_String)
            // The value stored by getLocation, if any.
            context.addKeyValue("_fw_h_latlng", Prefs.latLng)
            // One preroll slot at time 0.
            context.addTemporalSlot("preroll", IConstants.ADUNIT_PREROLL, 0.0)
            context.submitRequest {
                // releasePlayer disposes and clears fwContext, and a later play creates a new one,
                // so a callback from an older request is ignored.
                if (fwContext !== context) return@submitRequest
                val slot = context.temporalSlots.firstOrNull()
                // An ad response with no slot goes straight to content.
                if (slot == null) {
                    startContent()
                } else {
                    currentTemporalSlot = slot
                    binding.adTimeLayout.visible()
                    // The load timer starts with an empty reference for it to fill.
                    handler.post(VideoDetailVerticalViewHolderLoadTimer(this, Ref.ObjectRef(), handler))
                    // When the ad finishes, the time display is hidden and the content starts.
                    slot.play {
                        currentTemporalSlot = null
                        binding.adTimeLayout.gone()
                        startContent()
                    }
                }
            }
        }

        private fun startContent() {
            // Set even when there is no URL, so the preroll counts as done either way.
            preRollComplete = true
            val url = frontDoorItem?.videoSrcUrl ?: return
            // No player is made if one exists or the page is no longer current. Example: an ad
            // ends on page 3 after a swipe to page 4; currentRecyclerItem is 4, so page 3 stays
            // idle.
            if (player != null || bindingAdapterPosition != currentRecyclerItem) return
            val exoPlayer = ExoPlayer.Builder(itemView.context).build()
            player = exoPlayer
            binding.playerView.player = exoPlayer
            // New players start at the current mute state; the mute listener handles later
            // changes.
            exoPlayer.volume = if (isMuted.value == true) 0f else 1f
            exoPlayer.setMediaItem(MediaItem.fromUri(url))
            exoPlayer.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // The playhead flag follows isPlaying, and each start of play posts the
                    // playhead runnable again.
                    isPlayHeadSending = isPlaying
                    if (isPlaying) {
                        tracker?.trackPlay()
                        handler.post(VideoDetailVerticalViewHolderPlayheadRunnable(this@VideoDetailVerticalViewHolder, handler))
                    } else {
                        tracker?.trackPause()
                    }
                }

                override fun onPlaybackStateChanged(state: Int) {
                    if (state == Player.STATE_ENDED) {
                        tracker?.trackComplete()
                        // A finished video advances through the same action the list rows use.
                        VideoDetailViewHolderScrollAction(this@HomeVideosDetailFragment).invoke()
                    }
                }
            })
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
            // The tracking session starts after the player is prepared; with no URL no session
            // starts.
            tracker = Media.createTracker().also {
                it.trackSessionStart(Media.createMediaObject(frontDoorItem?.title ?: "", frontDoorItem?.id ?: "",
                    (frontDoorItem?.durationSeconds ?: 0).toDouble(), "vod", "video"), emptyMap())
            }
        }

        private fun toggleCaptions() {
            val exoPlayer = player ?: return
            // When text tracks are not yet disabled, off is true: captions are turned off and the
            // icon shows off. When they are disabled, off is false and they come back on.
            val off = !exoPlayer.trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)
            exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, off).build()
            customControlsBinding?.exoCc?.setImageResource(if (off) R.drawable.ic_cc_off else R.drawable.ic_cc_on)
        }

        fun pausePlayer() {
            // Pausing keeps the player, so play resumes it instead of starting a new ad.
            isPlayHeadSending = false
            player?.pause()
        }

        fun releasePlayer() {
            isPlayHeadSending = false
            // Order matters: the ad stops, its context is disposed and posted timers are removed
            // before the player goes. The tracking session ends only when a player existed.
            currentTemporalSlot?.stop()
            currentTemporalSlot = null
            fwContext?.dispose()
            fwContext = null
            handler.removeCallbacksAndMessages(null)
            preRollComplete = false
            player?.let {
                tracker?.trackSessionEnd()
                it.release()
            }
            player = null
            tracker = null
            binding.playerView.player = null
        }
    }
}
