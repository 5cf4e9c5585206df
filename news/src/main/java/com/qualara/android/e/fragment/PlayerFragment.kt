/*
 * Plays one video in a fragment. onViewCreated wires the controls and the mute state, then in a
 * coroutine waits for the opt-in status and location and requests a FreeWheel preroll. When the ad
 * ends, or none is configured or returned, playContent builds an ExoPlayer and starts an Adobe
 * media tracking session. Player.Listener callbacks drive the spinner, Nielsen playhead reports,
 * caption availability, errors and the end-of-video actions. The companion holds state shared
 * across instances, and releasePlayer, run from onChange, exitPiP and onDestroyView, frees the
 * player, tracker and ad context.
 */
package com.qualara.android.e.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MediaTracker
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.qualara.android.e.ENewsApplication
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.adapter.player.TextTrackSelectionAdapter
import com.qualara.android.e.binding.model.player.TrackInfoBindingModel
import com.qualara.android.e.databinding.CustomControlsBinding
import com.qualara.android.e.databinding.FragmentPlayerBinding
import com.qualara.android.e.extensions.fullScreenWindowAttribute
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.normalScreenWindowAttribute
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.listeners.NavigationChangeListener
import com.qualara.android.e.listeners.PlayerControlClickListener
import com.qualara.android.e.listeners.PlayerFinishListener
import com.qualara.android.e.model.CurrentVideoDetail
import com.qualara.android.e.model.PlayerSessionModel
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.viewmodel.PlayerFragmentViewModel
import kotlinx.coroutines.launch
import tv.freewheel.ad.AdManager
import tv.freewheel.ad.interfaces.IAdContext
import tv.freewheel.ad.interfaces.IConstants

/**
 * Plays one video in the container it was added to: the preroll first, then the content, with
 * mute, captions, full screen and picture-in-picture controls. One player plays at a time; a new
 * one releases the old through the navigation change that PlayVideoAction runs first.
 */
class PlayerFragment : Fragment(), NavigationChangeListener, PlayerControlClickListener, Player.Listener {

    companion object {
        private const val ARGS_PLAYER_SESSION = "ARGS_PLAYER_SESSION"
        private const val ARGS_VIDEO_DETAIL = "ARGS_VIDEO_DETAIL"

        /**
         * releasePlayer clears this only while it still points at the releasing instance, so a
         * newer player stored here first is kept.
         */
        var currentPlayerFragment: PlayerFragment? = null
        val currentInstance: PlayerFragment?
            get() = currentPlayerFragment

        val noAction: () -> Unit = NoAction
        /** Runs once the current video ends, e.g. scrolling on to the next video. */
        var postVideoAction: () -> Unit = NoAction
        /**
         * Shared by all instances. onPlaybackStateChanged calls whichever listener is set when any
         * player's video ends.
         */
        var playerFinishListener: PlayerFinishListener? = null

        /** The next player starts muted; it is read once when that player starts. */
        var autoMuted = false
        /** The current video moves to the picture-in-picture window when its row leaves the screen. */
        var shouldShowPiP = false
        /**
         * Copied into playingLive by onCreate, so playVideo must set it before the new fragment is
         * created.
         */
        private var isLive = false
        /**
         * Read when playContent runs, not copied, so a later playVideo call also changes it for a
         * player still waiting on its preroll.
         */
        private var onlyDisplay = false

        fun newInstance(item: PlayerSessionModel, currentVideoDetail: CurrentVideoDetail) =
            PlayerFragment().apply {
                arguments = bundleOf(ARGS_PLAYER_SESSION to item, ARGS_VIDEO_DETAIL to currentVideoDetail)
            }

        fun playVideo(
            item: PlayerSessionModel,
            container: View?,
            manager: FragmentManager,
            currentVideoDetail: CurrentVideoDetail,
            playerFinishListener: PlayerFinishListener? = null,
            isLive: Boolean = false,
            onlyDisplayFragment: Boolean = false,
            postVideoAction: (() -> Unit)? = null,
            resetPiP: Boolean = true
        ) {
            this.isLive = isLive
            onlyDisplay = onlyDisplayFragment
            // Live and display-only videos always qualify for the window when their row leaves.
            // Others move only while HomeActivity.isPiPActive() is true (see onPiP).
            shouldShowPiP = isLive || onlyDisplayFragment
            // The companion flags above are set first, so the fragment this action creates reads
            // them in onCreate.
            PlayVideoAction(item, postVideoAction, this, container, resetPiP, currentVideoDetail, manager, playerFinishListener).invoke()
        }
    }

    var player: ExoPlayer? = null
        private set
    /**
     * Holds the mute toggle. Its observer sets the volume, swaps both mute icons and reports the
     * mute state to the tracker.
     */
    val isDeviceMuted = MutableLiveData<Boolean>()

    private val viewModel: PlayerFragmentViewModel by viewModels()
    private var binding: FragmentPlayerBinding? = null
    private var controlsBinding: CustomControlsBinding? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var tracker: MediaTracker? = null
    private var adContext: IAdContext? = null
    private var sessionModel: PlayerSessionModel? = null
    var videoDetail: CurrentVideoDetail? = null
        private set
    /**
     * This instance's live flag, fixed at onCreate so later playVideo calls cannot change its
     * preroll or its reported stream type.
     */
    private var playingLive = false
    private var usPrivacy = ""
    /**
     * The elapsedRealtime at which this player entered the window from the in-app control. At 0
     * there is no entry to time, and exitPiP reports no duration.
     */
    private var pipEnteredAt = 0L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reports the position in whole seconds, once a second, while playing; for example, 61,500 ms
     * is sent as 61. onIsPlayingChanged posts it, and it is removed there and in releasePlayer.
     */
    private val playhead = object : Runnable {
        override fun run() {
            ((activity?.application) as? ENewsApplication)?.nielsenSDK?.setPlayheadPosition((player?.currentPosition ?: 0L) / 1000)
            handler.postDelayed(this, 1000)
        }
    }

    /** True while this player is the one shown in HomeActivity's picture-in-picture window. */
    private val isInPiP: Boolean
        get() = view?.parent != null && view?.parent === (activity as? HomeActivity)?.binding?.videoContainerPip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionModel = arguments?.getSerializable(ARGS_PLAYER_SESSION) as? PlayerSessionModel
        videoDetail = arguments?.getSerializable(ARGS_VIDEO_DETAIL) as? CurrentVideoDetail
        // A snapshot of the companion flag that playVideo set just before this instance was made.
        playingLive = isLive
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPlayerBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        viewModel.playerControlClickListener = this
        // The spinner shows from the start, through the preroll request, until the player first
        // reaches STATE_READY.
        viewModel.progressBarBindingModel.progressBarVisibility = true
        controlsBinding = CustomControlsBinding.bind(binding.playerView.findViewById(R.id.custom_controls)).also { controls ->
            controls.viewModel = viewModel
            controls.lifecycleOwner = viewLifecycleOwner
            // Both buttons flip the same LiveData. Null counts as unmuted, so the first tap mutes.
            controls.exoVolume.setOnClickListener { isDeviceMuted.value = isDeviceMuted.value != true }
            binding.volumeAd.setOnClickListener { isDeviceMuted.value = isDeviceMuted.value != true }
            controls.exoPip.setOnClickListener { enterPiP() }
            // The player already in the window gets no picture-in-picture button.
            controls.exoPip.visibility = if (isInPiP) View.GONE else View.VISIBLE
            controls.exoFullscreen.setOnClickListener { toggleFullScreen(it) }
        }
        isDeviceMuted.observe(viewLifecycleOwner) { muted ->
            player?.volume = if (muted) 0f else 1f
            val icon = if (muted) R.drawable.media_volume_off else R.drawable.media_volume
            controlsBinding?.exoVolume?.setImageResource(icon)
            binding.volumeAd.setImageResource(icon)
            tracker?.trackEvent(if (muted) Media.Event.StateStart else Media.Event.StateEnd, Media.createStateObject("mute"), null)
        }
        // Applies the pending mute request, then clears it, so later players start with sound
        // unless asked again.
        isDeviceMuted.value = autoMuted
        autoMuted = false
        // The window's close button is bound only when this player is the one placed in the
        // window.
        if (isInPiP) {
            (activity as? HomeActivity)?.binding?.closePip?.setOnClickListener { exitPiP() }
        }
        // Runs on the view's lifecycle, so leaving the view cancels the chain before the ad
        // request. The order matters because the request reads usPrivacy and Prefs.latLng.
        viewLifecycleOwner.lifecycleScope.launch {
            awaitOptInStatus()
            loadLocationAfterOptIn()
            playPreroll()
        }
    }

    /** The ad opt-in state sent with the ad request: the user's US privacy string. */
    suspend fun setOptInStatus() {
        usPrivacy = Prefs.IABUSPrivacy_String
    }

    /** Keeps the last known location for ad targeting, when the user has allowed location. */
    fun getLocation() {
        val context = context ?: return
        // Without the coarse location permission, the stored location stays as it was.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        // Only the network provider's cached fix is read and no new fix is requested. A null fix
        // keeps the old value, and a fix is stored as "latitude,longitude".
        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)?.let {
            Prefs.latLng = "${it.latitude},${it.longitude}"
        }
    }

    /** Requests the preroll from the ad server of the global config; the content follows it. */
    private fun playPreroll() {
        val ad = AppData.globalConfig?.ad
        // Live and on-demand videos use different preroll entries from the same ad config.
        val preroll = if (playingLive) ad?.freewheelLivestreamPreroll else ad?.freewheelPreroll
        val freewheel = ad?.freewheel
        // With no ad server or no preroll entry configured, the content starts at once.
        if (freewheel == null || preroll == null) {
            playContent()
            return
        }
        val context = AdManager.getInstance(requireContext()).apply {
            setServer(freewheel.server)
            // A missing or non-numeric network id is sent as 0.
            setNetwork(freewheel.networkid?.toIntOrNull() ?: 0)
        }.newContext()
        adContext = context
        context.setProfile(freewheel.profile)
        context.setSiteSection(preroll.sitesection)
        // The preroll's own asset id wins, with the video's id as the fallback. The duration is in
        // seconds, 0 when unknown.
        context.setVideoAsset(preroll.assetid ?: videoDetail?.id, (videoDetail?.durationSeconds ?: 0).toDouble())
        context.addKeyValue("_fw_us_privacy", usPrivacy)
        context.addKeyValue("_fw_h_latlng", Prefs.latLng)
        context.addTemporalSlot("preroll", IConstants.ADUNIT_PREROLL, 0.0)
        context.submitRequest {
            // Only the first temporal slot plays. With no slot the content starts directly; with
            // the view already gone, playContent returns at once.
            val slot = context.temporalSlots.firstOrNull()
            val binding = binding
            if (slot == null || binding == null) {
                playContent()
            } else {
                binding.adTimeLayout.visible()
                binding.volumeAd.visible()
                // The ad's time and mute views show only while the slot plays, and the lambda
                // hides them and starts the content.
                slot.play {
                    // Reads the field, not the captured local, because the view may have been
                    // destroyed during the ad.
                    this.binding?.adTimeLayout?.gone()
                    this.binding?.volumeAd?.gone()
                    playContent()
                }
            }
        }
    }

    private fun playContent() {
        val binding = binding ?: return
        // Without a source URL nothing plays and the spinner stays on.
        val url = sessionModel?.videoSrcUrl ?: return
        // The selector is kept, so onTracksChanged and onSubtitleClick can read and override its
        // text tracks.
        val selector = DefaultTrackSelector(requireContext())
        trackSelector = selector
        val exoPlayer = ExoPlayer.Builder(requireContext()).setTrackSelector(selector).build()
        player = exoPlayer
        binding.playerView.player = exoPlayer
        exoPlayer.addListener(this)
        // The volume follows the mute state at build time; later changes come through the
        // isDeviceMuted observer.
        exoPlayer.volume = if (isDeviceMuted.value == true) 0f else 1f
        // Playback starts from the saved position, such as one handed over on moving to the
        // window, or from 0.
        exoPlayer.setMediaItem(MediaItem.fromUri(url), sessionModel?.videoPosition ?: 0L)
        exoPlayer.prepare()
        // A display-only player prepares but waits for onChangeResume to start it.
        exoPlayer.playWhenReady = !onlyDisplay
        // There is one tracking session per player, ended in releasePlayer. A missing title or id
        // is sent as an empty string.
        tracker = Media.createTracker().also {
            it.trackSessionStart(
                Media.createMediaObject(videoDetail?.title ?: "", videoDetail?.id ?: "", (videoDetail?.durationSeconds ?: 0).toDouble(),
                    if (playingLive) "live" else "vod", "video"), emptyMap()
            )
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_READY -> viewModel.progressBarBindingModel.progressBarVisibility = false
            Player.STATE_BUFFERING -> viewModel.progressBarBindingModel.progressBarVisibility = true
            Player.STATE_ENDED -> {
                tracker?.trackComplete()
                playerFinishListener?.onVideoFinished()
                // The shared action runs for whichever player ends and is not reset here.
                postVideoAction.invoke()
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Removed first, so a play and pause flip never leaves two playhead loops running.
        handler.removeCallbacks(playhead)
        if (isPlaying) {
            tracker?.trackPlay()
            handler.post(playhead)
        } else {
            tracker?.trackPause()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        viewModel.progressBarBindingModel.progressBarVisibility = false
        (activity as? ENewsActivity)?.showError(error.message ?: "")
    }

    override fun onTracksChanged(tracks: Tracks) {
        val mapped = trackSelector?.currentMappedTrackInfo ?: return
        // Captions count as available when any text renderer has at least one track group.
        val hasText = (0 until mapped.rendererCount).any {
            mapped.getRendererType(it) == C.TRACK_TYPE_TEXT && mapped.getTrackGroups(it).length > 0
        }
        viewModel.playerControlBindingModel.switchExoSubtitleAlpha(hasText)
    }

    /** Lists the caption tracks in a popup; picking one applies it through the track selector. */
    override fun onSubtitleClick() {
        val selector = trackSelector ?: return
        val mapped = selector.currentMappedTrackInfo ?: return
        val list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            setBackgroundResource(R.color.media_controls_background)
        }
        val window = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Holds the indexes of the text renderers only.
        val renderers = (0 until mapped.rendererCount).filter { mapped.getRendererType(it) == C.TRACK_TYPE_TEXT }.toMutableList()
        val models = renderers.flatMap { renderer ->
            val groups = mapped.getTrackGroups(renderer)
            // The current override for this renderer marks the selected row. With no override, no
            // row is selected.
            val override = selector.parameters.getSelectionOverride(renderer, groups)
            (0 until groups.length).flatMap { group ->
                (0 until groups[group].length).map { track ->
                    val format = groups[group].getFormat(track)
                    TrackInfoBindingModel(
                        rendererIndex = renderer,
                        groupIndex = group,
                        trackIndex = track,
                        trackName = format.label ?: format.language ?: getString(R.string.media_captions),
                        selected = override?.groupIndex == group && override.containsTrack(track)
                    )
                }
            }
        }
        val adapter = TextTrackSelectionAdapter(window, viewModel.playerControlBindingModel, selector, controlsBinding?.exoSubtitle)
        adapter.init(renderers, models, mapped)
        list.adapter = adapter
        // Without the caption button there is no anchor, so the popup is not shown.
        window.showAsDropDown(controlsBinding?.exoSubtitle ?: return)
    }

    private fun toggleFullScreen(button: View) {
        val activity = activity ?: return
        // The button's selected state is the full-screen flag: selected means full screen.
        button.isSelected = !button.isSelected
        if (button.isSelected) activity.fullScreenWindowAttribute() else activity.normalScreenWindowAttribute()
    }

    /**
     * Moves the video into HomeActivity's picture-in-picture window: a new player there continues
     * from the current position, and this one is released by the navigation change that adds it.
     */
    fun enterPiP() {
        val home = activity as? HomeActivity ?: return
        val item = sessionModel ?: return
        val detail = videoDetail ?: return
        // Already in the window, so there is nothing to move.
        if (isInPiP) return
        // The handed-over position lets the new player resume where this one stands.
        item.videoPosition = player?.currentPosition ?: 0L
        // The window's own id, so the new player goes into it and not into a list row with the item's id.
        item.containerId = R.id.video_container_pip
        home.setPiPActive(true)
        if (!home.isInPictureInPictureMode) home.trackPiPEnter(detail.title)
        // The video goes on as muted or not as it was.
        autoMuted = isDeviceMuted.value == true
        playVideo(item, home.binding.videoContainerPip, parentFragmentManager, detail, isLive = playingLive, resetPiP = false)
        // An entry in the system's picture-in-picture mode is tracked (and closed) by HomeActivity: none here (0).
        if (!home.isInPictureInPictureMode) currentPlayerFragment?.pipEnteredAt = SystemClock.elapsedRealtime()
    }

    /** Closes the picture-in-picture window and stops its video. */
    fun exitPiP() {
        val home = activity as? HomeActivity ?: return
        // The duration is in whole seconds; for example, an entry 95,400 ms earlier is sent as
        // "95". Without a recorded entry time nothing is reported.
        if (!home.isInPictureInPictureMode && pipEnteredAt != 0L) {
            home.trackPiPExit(videoDetail?.title, ((SystemClock.elapsedRealtime() - pipEnteredAt) / 1000).toString())
        }
        home.setPiPActive(false)
        releasePlayer()
        // State loss is allowed, so closing still works after the activity has saved its state.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    private fun releasePlayer() {
        handler.removeCallbacks(playhead)
        player?.let {
            // The position is kept in the session model, so a player built from it later resumes
            // there.
            sessionModel?.videoPosition = it.currentPosition
            tracker?.trackSessionEnd()
            it.removeListener(this)
            it.release()
        }
        player = null
        tracker = null
        adContext?.dispose()
        adContext = null
        binding?.playerView?.player = null
        if (currentPlayerFragment === this) currentPlayerFragment = null
    }

    /** Another video starts or the screen changes: this player stops and leaves its container. */
    override fun onChange() {
        // A player in the window closes the window instead, which also reports its exit.
        if (isInPiP) {
            exitPiP()
            return
        }
        releasePlayer()
        // parentFragmentManager throws when the fragment is not attached, hence the isAdded check.
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onChangePause() {
        // A preroll still running is paused along with the content player.
        adContext?.setActivityState(IConstants.ActivityState.PAUSED)
        player?.playWhenReady = false
    }

    override fun onChangeResume() {
        adContext?.setActivityState(IConstants.ActivityState.RESUMED)
        player?.playWhenReady = true
    }

    /**
     * The row of a live or featured video left the screen, or the app went into picture-in-picture
     * mode: a playing video goes on in the picture-in-picture window.
     */
    override fun onPiP() {
        // Moves only a playing video that is outside the window, and only when the video qualifies
        // through shouldShowPiP or the window is already active.
        if (!isInPiP && player?.isPlaying == true && (shouldShowPiP || HomeActivity.isPiPActive())) enterPiP()
    }

    override fun onPause() {
        // The player in the window, and playback in the system's picture-in-picture mode, keep
        // playing through the pause.
        if (!isInPiP && activity?.isInPictureInPictureMode != true) player?.playWhenReady = false
        super.onPause()
    }

    override fun onDestroyView() {
        // The player, tracker and ad context are freed first, while binding is still set, so
        // releasePlayer can detach the player view.
        releasePlayer()
        controlsBinding = null
        binding = null
        super.onDestroyView()
    }
}
