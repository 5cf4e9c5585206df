/*
 * Builds one tile of a video pager, which is either a live-stream tile fed by ContentData or a
 * tile for a single FrontdoorItem in a regular or vertical layout. newInstance packs the tile's
 * data into the fragment arguments, onCreate copies them into fields, and onViewCreated builds the
 * whole UI from those fields in one pass. Live tiles start a PlayerFragment in videoContainer when
 * tapped, and they also tap themselves once posted unless picture-in-picture is active. Item tiles
 * either play inline on the videos screen or pass the click to handleWidgetItemClick, while a
 * vertical "-1" tile fetches the next page and hands it to moreClick. Visibility is set in several
 * successive passes, so later gone()/visible() calls override earlier ones and the order of the
 * blocks matters.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.qualara.android.e.R
import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.adapter.ViewPagerType
import com.qualara.android.e.binding.adapter.BindingAdapter.Companion.loadAds
import com.qualara.android.e.binding.adapter.BindingAdapter.Companion.loadImage
import com.qualara.android.e.databinding.HomeEnewsFeaturedVideoItemBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.getListOfStrings
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.extensions.goneUnless
import com.qualara.android.e.extensions.positiveHashCode
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.model.ContentData
import com.qualara.android.e.model.CurrentVideoDetail
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.model.PlayerSessionModel
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.uimodel.WidgetAnalytics
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.utils.Calculations
import com.qualara.android.e.webservice.Status

class HomeENewsTrendingVideosFragment : ENewsFragment(R.layout.home_enews_featured_video_item) {

    private val binding by FragmentViewBindingProperty(this, HomeEnewsFeaturedVideoItemBinding::bind)

    /**
     * Required for every non-live tile: the item branch of onViewCreated dereferences it with !!.
     */
    private var frontDoorItem: FrontdoorItem? = null
    /**
     * Sibling items passed to handleWidgetItemClick; onCreate falls back to an empty list when the
     * argument is missing or not a list.
     */
    private var frontDoorItems: MutableList<FrontdoorItem> = mutableListOf()
    private var position: Int = 0
    private var parentPosition: Int = 0
    private var isVideosScreen = false
    /**
     * Always overwritten in onCreate by getInt, which yields 0 rather than 1 when the argument is
     * absent.
     */
    private var nextPage = 1
    private var contentData: ContentData? = null
    /**
     * Exposed through getVideoRoot. Item tiles set it as soon as the view is built, but live tiles
     * set it only when the container is tapped, so it stays null until then.
     */
    private var videoRoot: View? = null
    private lateinit var viewPagerType: ViewPagerType
    /**
     * Receives the items fetched by the "-1" more tile. It is set only through newInstance and
     * never comes from the Bundle.
     */
    private var moreClick: (List<FrontdoorItem>) -> Unit = {}

    companion object {
        private const val ARGS_FRONT_DOOR_ITEM = "ARGS_FRONT_DOOR_ITEM"
        private const val ARGS_FRONT_DOOR_ITEMS = "ARGS_FRONT_DOOR_ITEMS"
        private const val ARGS_POSITION = "ARGS_POSITION"
        private const val ARGS_PARENT_POSITION = "ARGS_PARENT_POSITION"
        private const val ARGS_IS_VIDEOS_SCREEN = "ARGS_IS_VIDEOS_SCREEN"
        private const val ARGS_VIEW_PAGER_TYPE = "ARGS_VIEW_PAGER_TYPE"
        private const val ARGS_CONTENT_DATA = "ARGS_CONTENT_DATA"
        private const val ARGS_NEW_PAGE = "ARGS_NEW_PAGE"
        private const val ARGS_MORE = "ARGS_MORE"

        /**
         * Every argument goes into the Bundle under its own key except moreClick. A null
         * parentPosition is stored as null and later read back by getInt as 0.
         */
        fun newInstance(
            frontDoorItem: FrontdoorItem?,
            position: Int,
            isVideosScreen: Boolean = false,
            viewPagerType: ViewPagerType,
            contentData: ContentData? = null,
            parentPosition: Int? = null,
            nextPage: Int = 1,
            frontDoorItems: MutableList<FrontdoorItem> = mutableListOf(),
            moreClick: (List<FrontdoorItem>) -> Unit = {},
        ): HomeENewsTrendingVideosFragment = HomeENewsTrendingVideosFragment().apply {
            arguments = bundleOf(
                ARGS_FRONT_DOOR_ITEM to frontDoorItem,
                ARGS_POSITION to position,
                ARGS_PARENT_POSITION to parentPosition,
                ARGS_IS_VIDEOS_SCREEN to isVideosScreen,
                ARGS_VIEW_PAGER_TYPE to viewPagerType,
                ARGS_CONTENT_DATA to contentData,
                ARGS_NEW_PAGE to nextPage,
                ARGS_FRONT_DOOR_ITEMS to frontDoorItems
            )
            // A lambda is no Bundle value: the callback is handed to the fragment itself.
            this.moreClick = moreClick
        }
    }

    fun getVideoRoot(): View? = videoRoot

    fun isVideosScreen(): Boolean = isVideosScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            frontDoorItem = get(ARGS_FRONT_DOOR_ITEM) as? FrontdoorItem
            frontDoorItems = get(ARGS_FRONT_DOOR_ITEMS) as? MutableList<FrontdoorItem> ?: mutableListOf()
            position = getInt(ARGS_POSITION)
            isVideosScreen = getBoolean(ARGS_IS_VIDEOS_SCREEN)
            // Bundle.getInt returns 0 for a missing or null value, so an absent parentPosition
            // becomes 0 in the player container id.
            parentPosition = getInt(ARGS_PARENT_POSITION)
            nextPage = getInt(ARGS_NEW_PAGE)
            // This is a hard cast, so it throws if the arguments did not come from newInstance,
            // which always supplies a ViewPagerType.
            viewPagerType = (get(ARGS_VIEW_PAGER_TYPE) as ViewPagerType)
            contentData = get(ARGS_CONTENT_DATA) as? ContentData
            runCatching {
                // newInstance hands the callback on directly, so the Bundle holds none: the cast
                // fails, runCatching swallows it and moreClick stays as newInstance set it.
                moreClick = get(ARGS_MORE) as (List<FrontdoorItem>) -> Unit
            }
            // Once read, the ContentData is dropped from the arguments, so any later onCreate with
            // the same arguments leaves contentData null.
            remove(ARGS_CONTENT_DATA)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Optional decorations start hidden, and only the later feed-V2, live and vertical passes
        // reveal them.
        binding.featuredVideoCenterImage.gone()
        binding.featuredVideoBottomImage.gone()
        binding.featuredPhotoBottomImage.gone()
        binding.featuredVideoTileLive.gone()
        binding.featuredVideoDescriptionLive.gone()
        binding.snipe.gone()
        binding.heroAuthor.gone()
        binding.heroTime.gone()

        val isVertical = frontDoorItem?.isVertical == true

        // Vertical items use their own image view and hide the loader, position number and
        // divider, while other items show the standard image, loader, position and divider.
        when {
            isVertical -> {
                binding.featuredVideoImageVertical.visible()
                binding.featuredVideoImage.gone()
                binding.eNewsImageLoader.setRatio(1.78f)
                val padding = with(Calculations) { 70.px }
                binding.eNewsImageLoader.setPadding(padding, padding, padding, padding)
                binding.eNewsImageLoader.gone()
                binding.featuredVideoPosition.gone()
                binding.featuredVideoDivider.gone()
                loadImage(binding.featuredVideoImageVertical, frontDoorItem?.thumbnail?.src)
            }

            else -> {
                binding.featuredVideoImage.visible()
                binding.eNewsImageLoader.setRatio(0.56f)
                binding.eNewsImageLoader.setPadding(0, 0, 0, 0)
                binding.eNewsImageLoader.visible()
                binding.featuredVideoImageVertical.gone()
                binding.featuredVideoPosition.visible()
                binding.featuredVideoDivider.visible()
            }
        }

        binding.featuredVideoLive.goneIf(viewPagerType != ViewPagerType.HomeENewsLiveStream)

        // The if-expression yields the "youtube" flag used at 229–232. It is always true for
        // live-stream tiles, and for item tiles it is true only when pageType is "videoHome". For
        // example, a live tile hides the center image, position and divider and shows the bottom
        // image.
        val isYoutube = if (viewPagerType == ViewPagerType.HomeENewsLiveStream) {
            loadImage(binding.featuredVideoImage, contentData?.clickToPlayGraphic?.src)
            // Positions are shown 1-based
            binding.featuredVideoPosition.text = (position + 1).toString()
            val title =
                HtmlCompat.fromHtml(contentData?.name ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                    .toString().trim()
            binding.featuredVideoTitleLive.text = title
            binding.featuredVideoImageContainer.setOnClickListener {
                videoRoot = binding.videoContainer
                val sessionModel = PlayerSessionModel()
                // Gives each player slot a distinct container id from position, content id and
                // parentPosition. For example, position 0, id "abc" and parent 2 hash the string
                // "PlayerFragment-0-abc-2".
                sessionModel.containerId =
                    "PlayerFragment-$position-${contentData?.id}-$parentPosition".positiveHashCode()
                sessionModel.videoSrcUrl = contentData?.m3U8StreamUrl
                PlayerFragment.playVideo(
                    sessionModel,
                    binding.videoContainer,
                    requireActivity().supportFragmentManager,
                    CurrentVideoDetail(
                        id = if (contentData?.isLiveV2 == true) contentData?.livestream?.id.toString() else contentData?.id,
                        durationSeconds = 0,
                        title = if (contentData?.isLiveV2 == true) contentData?.livestream?.streamTitle else contentData?.name,
                        episodeName = null,
                        episodeNumber = null,
                        airDate = null
                    ),
                    isLive = contentData?.isLiveV2 == true
                )
            }
            // post defers the simulated tap until the view's message queue runs, after
            // onViewCreated returns, so the live stream autoplays unless PiP is active.
            binding.featuredVideoImageContainer.post {
                if (HomeActivity.isPiPActive().not()) {
                    binding.featuredVideoImageContainer.performClick()
                }
            }
            binding.featuredVideoDuration.goneIf(true)
            true
        } else {
            // From here on a non-live tile requires a non-null frontDoorItem, because every !!
            // throws otherwise.
            val youtube = frontDoorItem!!.pageType == "videoHome"
            loadImage(binding.featuredVideoImage, frontDoorItem!!.thumbnail?.src)
            // Positions are shown 1-based
            binding.featuredVideoPosition.text = (position + 1).toString()
            val title =
                HtmlCompat.fromHtml(frontDoorItem!!.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                    .toString().trim()
            binding.featuredVideoTitle.text = title

            videoRoot = binding.videoContainer
            binding.videoContainer.setOnClickListener {
                // On the videos screen the item plays inline and must itself be a
                // PlayerSessionModel for the cast to succeed. Elsewhere the click opens the item
                // through the inherited handleWidgetItemClick with fixed analytics labels.
                if (isVideosScreen) {
                    PlayerFragment.playVideo(
                        frontDoorItem!! as PlayerSessionModel,
                        binding.videoContainer,
                        requireActivity().supportFragmentManager,
                        CurrentVideoDetail(
                            id = frontDoorItem?.id,
                            durationSeconds = frontDoorItem?.durationSeconds,
                            title = frontDoorItem?.title,
                            episodeName = frontDoorItem?.seriesTitle,
                            episodeNumber = frontDoorItem?.episodeNumber,
                            airDate = frontDoorItem?.publishedDate
                        )
                    )
                } else {
                    val widgetAnalytics = WidgetAnalytics(
                        "Videos", "video-carousel", "Video Detail",
                        "video-home", title, "video-carousel"
                    )
                    handleWidgetItemClick(
                        frontDoorItem, widgetAnalytics,
                        frontDoorItems as? ArrayList<FrontdoorItem> ?: arrayListOf(),
                        nextPage
                    )
                }
            }
            // A tap anywhere on the tile is forwarded to videoContainer, so the tile and the
            // container share one handler, including the more-tile handler that replaces it at
            // 346.
            binding.featuredVideoRoot.setOnClickListener {
                binding.videoContainer.performClick()
            }
            binding.featuredVideoDuration.text = frontDoorItem!!.duration
            // Duration shows only for "videoHome" items and is revealed again for vertical items
            // at 332.
            binding.featuredVideoDuration.goneIf(youtube.not())
            youtube
        }
        binding.featuredVideoCenterImage.goneIf(isYoutube || isVertical)
        binding.featuredVideoBottomImage.goneIf(isYoutube.not())
        binding.featuredVideoPosition.goneIf(isYoutube || isVertical)
        binding.featuredVideoDivider.goneIf(isYoutube || isVertical)
        binding.featuredVideoTitleLive.goneIf(viewPagerType != ViewPagerType.HomeENewsLiveStream)
        binding.featuredVideoTitle.goneIf(viewPagerType == ViewPagerType.HomeENewsLiveStream)
        // Feed-V2 carousel items override the visibility set above, choosing the badge by
        // pageType: "videoDetail" shows duration and the video badge, and "galleryDetail" shows
        // the photo badge.
        if (AppData.isFeedV2) {
            if (frontDoorItem?.widgetType == "CAROUSEL") {
                binding.featuredVideoCenterImage.gone()
                binding.featuredVideoDuration.goneIf(frontDoorItem?.pageType != "videoDetail")
                binding.featuredVideoBottomImage.goneIf(frontDoorItem?.pageType != "videoDetail")
                binding.featuredPhotoBottomImage.goneIf(frontDoorItem?.pageType != "galleryDetail")

                val snipe = frontDoorItem?.snipe.orEmpty()
                val authors =
                    frontDoorItem?.authors?.joinToString("\n", transform = { it?.name.orEmpty() })
                        .orEmpty()

                binding.snipe.text = snipe
                binding.snipe.goneIf(snipe.trim().isEmpty())
                // A branded item gets a sponsored ad in adLayout built from the item's mpsAPI and
                // the global widget slot and sizes, and items without branding hide adLayout.
                if (frontDoorItem?.branding != null) {
                    binding.adLayout.visible()
                    val adDetail =
                        WidgetItemMapper.getAdDetail(
                            frontDoorItem?.mpsAPI,
                            AppData.adDetails?.widget?.slot.orEmpty()
                        )
                    val adUnit = WidgetItemMapper.adItem(
                        pageType = AppData.adDetails?.widget?.sizes.orEmpty(),
                        adUnitId = adDetail?.adUnitGptAdId.orEmpty(),
                        targeting = WidgetItemMapper.getTargetingFromAdDetail(adDetail),
                        exclusions = adDetail?.categoryExclusions.getListOfStrings(),
                    )
                    adUnit.isAdSponsored = true
                    adUnit.branding = frontDoorItem?.branding
                    adUnit.shouldRemovePadding = true
                    loadAds(binding.adLayout, adUnit)
                } else {
                    binding.adLayout.gone()
                }
                binding.heroAuthor.text = authors
                binding.heroAuthor.goneIf(authors.trim().isEmpty())
                binding.heroAuthor.goneIf(frontDoorItem?.authorBylineEnabled != true)
                // A non-empty displayDate is shown as it is, and otherwise the time is derived
                // from publishedDate, using 0 when that is null.
                binding.heroTime.text = when {
                    !frontDoorItem?.displayDate.isNullOrEmpty() ->
                        frontDoorItem?.displayDate.orEmpty()

                    else -> with(Calculations) { (frontDoorItem?.publishedDate ?: 0).getDisplayTime() }
                }

                binding.heroTime.goneIf(frontDoorItem?.timestampsEnabled != true)
            }
        }

        // The live ad slot exists only in live-stream pagers, and it is filled only when the
        // content has branding.
        binding.adLayoutLive.goneUnless(viewPagerType == ViewPagerType.HomeENewsLiveStream)
        if (viewPagerType == ViewPagerType.HomeENewsLiveStream) {
            // Live V2 content replaces the bottom text area with a live tile, overwriting the
            // title set at 155 with the stream title and adding the stream description. Other live
            // content keeps bottomContent.
            if (contentData != null && contentData?.isLiveV2 == true) {
                binding.bottomContent.gone()
                binding.featuredVideoTileLive.visible()
                binding.featuredVideoBottomImage.gone()
                binding.featuredVideoLive.gone()
                val streamTitle =
                    HtmlCompat.fromHtml(
                        contentData?.livestream?.streamTitle ?: "",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                        .toString().trim()
                binding.featuredVideoTitleLive.text = streamTitle

                binding.featuredVideoDescriptionLive.visible()
                val streamDescription =
                    HtmlCompat.fromHtml(
                        contentData?.livestream?.streamDescription ?: "",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                        .toString().trim()
                binding.featuredVideoDescriptionLive.text = streamDescription


                if (contentData?.branding != null) {
                    val adDetail =
                        WidgetItemMapper.getAdDetail(
                            contentData?.livestream?.mpsAPI,
                            AppData.adDetails?.widget?.slot.orEmpty()
                        )
                    val adUnit = WidgetItemMapper.adItem(
                        pageType = AppData.adDetails?.widget?.sizes.orEmpty(),
                        adUnitId = adDetail?.adUnitGptAdId.orEmpty(),
                        targeting = WidgetItemMapper.getTargetingFromAdDetail(adDetail),
                        exclusions = adDetail?.categoryExclusions.getListOfStrings(),
                    )
                    adUnit.isAdSponsored = true
                    adUnit.branding = contentData?.branding
                    loadAds(binding.adLayoutLive, adUnit)
                }
            } else {
                binding.bottomContent.visible()
            }
        } else {
            binding.bottomContent.visible()
        }

        // Vertical items show duration and the bottom image regardless of the earlier youtube,
        // pageType and feed-V2 rules. The more tile hides them again below.
        if (frontDoorItem?.isVertical == true) {
            binding.featuredVideoDuration.visible()
            binding.featuredVideoBottomImage.visible()
        }

        // The scale type is reset on every view creation because only the more tile switches it to
        // CENTER_INSIDE.
        binding.featuredVideoImageVertical.scaleType = ImageView.ScaleType.CENTER_CROP
        // An item with id "-1" is the "more" tile that loads the next page
        if (isVertical && frontDoorItem?.id == "-1") {
            binding.featuredVideoDuration.gone()
            binding.featuredVideoImageVertical.scaleType = ImageView.ScaleType.CENTER_INSIDE
            Glide.with(binding.root.context).load(R.drawable.ic_arrow_right_vertical_more)
                .into(binding.featuredVideoImageVertical)
            binding.eNewsImageLoader.gone()
            binding.featuredVideoBottomImage.gone()

            // This listener replaces the one set at 195, so it must run after it. Through the
            // forwarding at 222, a tap anywhere on the more tile loads the next page.
            binding.videoContainer.setOnClickListener {
                val url = frontDoorItem?.paginationUri.orEmpty()
                // The placeholders in paginationUri are filled with the page number and a fixed
                // size of 10. For example, "x/{pageNumber}/{num}" with nextPage 3 becomes
                // "x/3/10", and a template without placeholders is used unchanged.
                val pageUrl = url.replace("{pageNumber}", nextPage.toString())
                val pageSize = "10"
                val newUrl = pageUrl.replace("{num}", pageSize)
                // Every tap starts a new observation tied to the view lifecycle, so observers end
                // when the view is destroyed.
                ENewsRepo.getVideoHero(newUrl).observe(viewLifecycleOwner) {
                    when (it.status) {
                        Status.SUCCESS -> {
                            binding.eNewsImageLoader.gone()
                            // Fetched items are tagged as vertical carousel items and inherit
                            // paginationUri, so any "-1" tile among them can build its own
                            // next-page URL.
                            it.data?.items?.forEach { item ->
                                item.widgetType = "VERTICAL_CAROUSEL"
                                item.isVertical = true
                                item.paginationUri = frontDoorItem?.paginationUri
                            }
                            moreClick(it.data?.items.orEmpty())
                        }

                        // A failure only hides the loader, and moreClick is not called.
                        Status.FAILURE -> binding.eNewsImageLoader.gone()
                        Status.LOADING -> binding.eNewsImageLoader.visible()
                        else -> {}
                    }
                }
            }
        }
    }
}
