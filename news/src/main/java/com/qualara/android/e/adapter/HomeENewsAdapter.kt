/*
 * Renders a home feed of mixed widgets in a RecyclerView, picking a holder class for each row by
 * comparing its layout id with the ids WidgetItemMapper gives for named widget types, with a
 * generic data-binding holder for all other layouts. onBindViewHolder reads the row's content data
 * and hands the relevant list or item to that holder's bind method. Holders that show pagers or
 * nested lists build a new inner adapter on each bind. The attach and detach hooks coordinate
 * video playback: detaching pauses the player, changes navigation or starts PiP depending on the
 * holder's pager type, and attaching auto-clicks the player of the first completely visible
 * videos-screen row, tracked in firstCompleteVisibleItem. onAttachedToRecyclerView must run with a
 * LinearLayoutManager before any row attaches, because the attach hook reads the references it
 * stores.
 */
package com.qualara.android.e.adapter

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.qualara.android.e.R
import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.binding.adapter.BindingAdapter
import com.qualara.android.e.databinding.FeedTaboolaItemBinding
import com.qualara.android.e.databinding.HomeEnewsFeaturedVideoBinding
import com.qualara.android.e.databinding.HomeEnewsLargeTeaserBinding
import com.qualara.android.e.databinding.HomeEnewsTopFourBinding
import com.qualara.android.e.databinding.HomeEnewsTrendingBarBinding
import com.qualara.android.e.databinding.HomeEnewsV2HeroBinding
import com.qualara.android.e.databinding.HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding
import com.qualara.android.e.databinding.HomeEnewsV2VideoBigBinding
import com.qualara.android.e.databinding.HomeEnewsV2VideoSmallBinding
import com.qualara.android.e.databinding.HomeEshowsEpisodeRecyclerBinding
import com.qualara.android.e.diffutils.DiffUtils
import com.qualara.android.e.extensions.getListOfStrings
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.extensions.performNavigationChange
import com.qualara.android.e.extensions.performNavigationChangePause
import com.qualara.android.e.extensions.performNavigationChangeResume
import com.qualara.android.e.extensions.performPiP
import com.qualara.android.e.extensions.positiveHashCode
import com.qualara.android.e.fragment.ENewsFragment
import com.qualara.android.e.fragment.HomeENewsTrendingVideosFragment
import com.qualara.android.e.fragment.PlayerFragment
import com.qualara.android.e.listeners.ItemClickListenerForPip
import com.qualara.android.e.listeners.TopFourMarginListener
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.misc.taboola.PlacementInfo
import com.qualara.android.e.model.ContentData
import com.qualara.android.e.model.CurrentVideoDetail
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.uimodel.WidgetItemUI
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.utils.Calculations
import com.qualara.android.e.utils.UtilsWithContext
import com.taboola.android.tblnative.TBLImageView
import com.taboola.android.tblnative.TBLRecommendationItem

/**
 * Rows are diffed by DiffUtils through ListAdapter. The optional click listener is passed only to
 * BindingViewHolder, which uses it to report video clicks.
 */
class HomeENewsAdapter(private val eNewsFragment: ENewsFragment, private val itemClickListener :   ItemClickListenerForPip?=null) : ListAdapter<ListItemModel, RecyclerView.ViewHolder>(DiffUtils()) {
    /**
     * Set in onAttachedToRecyclerView. The attach hook uses it to resolve the holder of the first
     * completely visible row.
     */
    private lateinit var recyclerView : RecyclerView
    /**
     * Supplies findFirstCompletelyVisibleItemPosition and findViewByPosition for the autoplay
     * check in onViewAttachedToWindow.
     */
    private lateinit var layoutManager : LinearLayoutManager
    /**
     * Position of the row whose player was last auto-clicked. -1 means none. It is reset to -1
     * when a videos-screen row detaches, so that row can autoplay again when it comes back.
     */
    private var firstCompleteVisibleItem = -1
    /**
     * viewType is the row's layoutId (see getItemViewType), so each branch compares it with a
     * mapped layout id. The first matching branch wins. The HERO and fallback branches inflate
     * viewType itself as a layout resource, so for those the id must be a data-binding layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == WidgetItemMapper.getLayoutId(widgetType = "TOP_FOUR")) {
            TopFourViewHolder(
                HomeEnewsTopFourBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        } else if (viewType == WidgetItemMapper.getLayoutId(widgetType = "LARGE_TEASER_MOBILE")) {
            LargeTeaserViewHolder(
                HomeEnewsLargeTeaserBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == WidgetItemMapper.getLayoutId(widgetType = "FEATURED_VIDEO") || viewType == WidgetItemMapper.getLayoutId(widgetType = "CAROUSEL")
            || viewType == WidgetItemMapper.getLayoutId(widgetType = "VERTICAL_CAROUSEL") || viewType == WidgetItemMapper.getLayoutId(widgetType = "VIDEO_LANDING_WIDGET")
            || viewType == WidgetItemMapper.getLayoutId(widgetType = "LIVESTREAM")
        ) {
            // Five widget types share the featured-video layout and holder. bindView later tells
            // them apart by the widget type string.
            TrendingVideosViewHolder(
                HomeEnewsFeaturedVideoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == WidgetItemMapper.getLayoutId(widgetType = "TRENDING_BAR")) {
            TrendingBarViewHolder(
                HomeEnewsTrendingBarBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == WidgetItemMapper.getLayoutId(widgetType = "SHOWS_LANDING_WIDGET")) {
            EShowsEpisodeViewHolder(
                HomeEshowsEpisodeRecyclerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else if (viewType == WidgetItemMapper.getLayoutId(widgetType = "HERO")) {
            // The binding class comes from whatever layout viewType names. HeroViewHolder checks
            // for HomeEnewsV2HeroBinding before it touches the title layout.
            HeroViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                ), eNewsFragment
            )
        } else if (viewType == WidgetItemMapper.getLayoutId(widgetType = "TaboolaFeed")){
            // Taboola rows keep their own placement state in the holder (see
            // TaboolaItemViewHolder.bindView).
            TaboolaItemViewHolder(
                FeedTaboolaItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
        else {
            // Any layout id not listed above lands here. The item is bound through its own
            // bindingVariable, so the layout must declare that variable.
            BindingViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                ), eNewsFragment,itemClickListener
            )
        }
    }

    /**
     * Dispatches on holder.itemViewType, using the same layout ids as onCreateViewHolder, and
     * casts the holder to the class created for that id.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val widgetTypeForThis = getItem(position).widgetTypeForThis
        val contentData = getItem(position).contentDataForThis
        // A missing contentData or items list becomes an empty list, so the list-based holders
        // bind with no entries instead of failing.
        val items = contentData?.items?: emptyList()
        val trendingBarItems = contentData?.items?: emptyList()
        // Filled only in the SHOWS_LANDING_WIDGET branch below.
        val wowNowItems = mutableListOf<FrontdoorItem>()
        // Missing header parts become empty strings, which TrendingVideosViewHolder treats as
        // "hide this part".
        val wowNowHeaderPartOne: String = contentData?.headerPartOne ?: ""
        val wowNowHeaderPartTwo: String = contentData?.headerPartTwo ?: ""
        when (holder.itemViewType) {
            WidgetItemMapper.getLayoutId(widgetType = "TOP_FOUR") -> {
                (holder as TopFourViewHolder).bindView(
                    eNewsFragment, items
                )
            }

            // Precondition: contentData.featuredItem must be present, because the !! throws a
            // NullPointerException otherwise. The pager gets a one-item list.
            WidgetItemMapper.getLayoutId(widgetType = "LARGE_TEASER_MOBILE") -> {
                (holder as LargeTeaserViewHolder).bindView(
                    eNewsFragment, listOf(contentData?.featuredItem!!)
                )
            }

            // items.toMutableList() makes a new list, so the placeholder and pagination pages that
            // bindView appends never change contentData.items itself. _isVideosScreen is true only
            // for VIDEO_LANDING_WIDGET.
            WidgetItemMapper.getLayoutId(widgetType = "FEATURED_VIDEO"), WidgetItemMapper.getLayoutId(
                widgetType = "CAROUSEL"
            ), WidgetItemMapper.getLayoutId(widgetType = "VERTICAL_CAROUSEL"), WidgetItemMapper.getLayoutId(
                widgetType = "VIDEO_LANDING_WIDGET"
            ), WidgetItemMapper.getLayoutId(widgetType = "LIVESTREAM") -> {
                (holder as TrendingVideosViewHolder).bindView(
                    eNewsFragment = eNewsFragment,
                    contentData = contentData,
                    items = items.toMutableList(),
                    headerPartOne = wowNowHeaderPartOne,
                    headerPartTwo = wowNowHeaderPartTwo,
                    position = position,
                    widgetType = widgetTypeForThis ?: "",
                    _isVideosScreen = widgetTypeForThis == "VIDEO_LANDING_WIDGET"
                )
            }

            // The trending bar receives the same list as items.
            WidgetItemMapper.getLayoutId(widgetType = "TRENDING_BAR") -> {
                (holder as TrendingBarViewHolder).bindView(
                   trendingBarItems
                )
            }

            WidgetItemMapper.getLayoutId(widgetType = "SHOWS_LANDING_WIDGET") -> {
                // Links from all sections are flattened into one list. Sections with null links
                // are skipped.
                wowNowItems.clear()
                contentData?.listMenu?.sections?.forEach {
                    it.links?.let { links -> wowNowItems.addAll(links) }
                }
                (holder as EShowsEpisodeViewHolder).bindView(
                    wowNowItems
                )
            }
            // The row must be a WidgetItemUI, or the cast throws a ClassCastException.
            WidgetItemMapper.getLayoutId(widgetType = "HERO")->{
                (holder as HeroViewHolder).bindItem(getItem(position) as WidgetItemUI)
            }
            // The placement and page URL travel on the WidgetItemUI. A null URL is treated as an
            // empty string inside the holder.
            WidgetItemMapper.getLayoutId(widgetType = "TaboolaFeed")->{
                val widgetItemUI = getItem(position) as WidgetItemUI
                (holder as TaboolaItemViewHolder).bindView(widgetItemUI.taboolaItem, widgetItemUI.taboolaPageUrl)
            }

            else -> {
                (holder as BindingViewHolder).bindItem(getItem(position) )
            }
        }
    }

    /**
     * Returning the layout id as the view type is why onCreateViewHolder can inflate viewType
     * directly as a layout.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).layoutId

    /**
     * ListAdapter.getItem is protected. This override only widens it to public and returns the
     * same item.
     */
    public override fun getItem(position: Int): ListItemModel {
        return super.getItem(position)
    }

    /**
     * Pausing, navigation change or PiP is chosen by the pager type of the holder leaving the
     * screen.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only TrendingVideosViewHolder rows take part in the first two checks. Other holders
        // leave these values null and skip them.
        val trendingVideosViewHolder = if(holder is TrendingVideosViewHolder) holder else null
        trendingVideosViewHolder?.let {
            // A hero-video pager only pauses, and firstCompleteVisibleItem is kept.
            if (it.viewPagerType == ViewPagerType.HomeENewsHeroVideo){
                eNewsFragment.requireActivity().supportFragmentManager.performNavigationChangePause()
            }
            else if (it.isVideosScreen && !PlayerFragment.shouldShowPiP) {
                eNewsFragment.requireActivity().supportFragmentManager.performNavigationChange()
                // Clearing the marker lets the autoplay check in onViewAttachedToWindow fire for
                // this row again on its next attach.
                firstCompleteVisibleItem = -1
            }

        }

        val trendingVideosViewHolderLiveStream = if(holder is TrendingVideosViewHolder) holder else null
        // A LIVESTREAM row can run both steps. For example, with shouldShowPiP false it first
        // calls performNavigationChange above and then performPiP here.
        if (trendingVideosViewHolderLiveStream?.viewPagerType == ViewPagerType.HomeENewsLiveStream) {
            eNewsFragment.requireActivity().supportFragmentManager.performPiP()
        }

        val bindingViewHolder = if (holder is BindingViewHolder) holder else null
        // boundBinding is set only by bindItem, so a holder that was never bound stays null and is
        // skipped. Any holder whose layout is the big-video layout triggers PiP when it leaves the
        // window.
        if (bindingViewHolder?.boundBinding is HomeEnewsV2VideoBigBinding) {
            eNewsFragment.requireActivity().supportFragmentManager.performPiP()
        }

    }
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // These holders host pagers, fragments or per-bind added views. Marking them
        // non-recyclable keeps RecyclerView from reusing them for other positions.
        if (holder is TopFourViewHolder  || holder is LargeTeaserViewHolder ||  holder is BindingViewHolder || holder is TrendingVideosViewHolder)
            holder.setIsRecyclable(false)

        (if (holder is TrendingVideosViewHolder) holder else null)?.let {
            // Videos-screen rows force a redraw of their root each time they attach.
            if (it.isVideosScreen){
                it.binding.root.invalidate()
            }
        }

        super.onViewAttachedToWindow(holder)

        //for auto player start
        if (layoutManager.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION &&
            firstCompleteVisibleItem < itemCount &&
            layoutManager.findFirstCompletelyVisibleItemPosition() != firstCompleteVisibleItem &&
            recyclerView.isAttachedToWindow){
            // The view is the first completely visible row, which need not be the holder being
            // attached. For example, with firstCompleteVisibleItem at -1 and row 3 now first
            // completely visible, row 3's holder is tried. If the click succeeds, 3 is stored, and
            // later attaches skip it while row 3 stays first completely visible.
            layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())?.let {
                // Any other holder type casts to null, so no click is attempted for it.
                val trendingVideoHolder = recyclerView.getChildViewHolder(it) as? TrendingVideosViewHolder
                trendingVideoHolder?.let {holder->
                    if(holder.isVideosScreen && holder.triggerPlayerClick()){
                        // The position is recorded only after the click was actually performed, so
                        // a failed attempt is retried on the next attach.
                        firstCompleteVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                    }
                }
            }
        }

        (if (holder is TrendingVideosViewHolder) holder else null)?.let {
            // Only hero-video pagers resume a paused player when they come back into the window.
            if (it.viewPagerType == ViewPagerType.HomeENewsHeroVideo){

                // Resumes only if a player exists and is not playing, which avoids restarting one
                // that is already running.
                PlayerFragment.currentInstance?.let {latestInstance->
                    if (latestInstance.player?.isPlaying == false){
                        // Requires PlayerFragment.currentInstance and its player to be set. A null
                        // player makes isPlaying null, which does not equal false, so nothing
                        // resumes.
                        eNewsFragment.requireActivity().supportFragmentManager.performNavigationChangeResume()
                    }
                }

            }
        }
    }

    /**
     * The references are set only when the layout manager is a LinearLayoutManager. Otherwise the
     * lateinit fields stay unset, and onViewAttachedToWindow would throw when it reads them.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The super call runs first. The references below are replaced on every attach to a
        // RecyclerView with a LinearLayoutManager.
        super.onAttachedToRecyclerView(recyclerView)
        (recyclerView.layoutManager as? LinearLayoutManager)?.let {
            this.recyclerView = recyclerView
            this.layoutManager = it
        }
    }

    /**
     * Generic holder for any data-binding layout. It binds the row through its bindingVariable,
     * then adds extra behavior for three layouts: large mixed-content items, big video widgets and
     * small video rows. The adapter's detach hook reads boundBinding to tell when a big-video row
     * leaves the screen.
     */
    class BindingViewHolder(
        private val binding: ViewDataBinding,
        private val eNewsFragment: ENewsFragment,
        private val itemClickListener :  ItemClickListenerForPip?
    ) : RecyclerView.ViewHolder(binding.root) {
         /**
          * Null until the first bindItem, then the same object as binding.
          */
         var boundBinding : ViewDataBinding? = null
         /**
          * Holds a closure that detaches the observer added by the most recent big-video bind. It
          * stays null for other layouts.
          */
         private var removePlaybackObserver: (() -> Unit)? = null
         private val totalLines = Integer.MAX_VALUE
         /**
          * Lines are not capped here (Integer.MAX_VALUE). The hero holder limits its text to 2.
          */
         private fun addText(textToAdd : String){
             // The title container is passed only for the mixed-content layout. Any other layout
             // passes null.
             UtilsWithContext.addText(
                 totalLines,
                 textToAdd.trim(),
                 if(binding is HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding) binding.heroTitleLayout else null
             )
         }
        /**
         * Sets the item as the layout's variable and runs pending bindings at once, so the views
         * already show this item before the layout-specific steps below read or change them.
         */
        fun bindItem(item: ListItemModel) {
            boundBinding = binding
            binding.setVariable(item.bindingVariable, item)
            binding.executePendingBindings()
            if (binding is HomeEnewsV2MixedContentFeedArticleVideoGalleryBinding && (item as? WidgetItemUI)?.isLargeItem == true) {
                // Runs after layout, so the title layout has its measured size when the text is
                // split into it. Old views are cleared first so a rebind does not stack titles.
                binding.root.post {
                    // The title is parsed as HTML and turned into plain text, so tags are dropped
                    // and entities such as &amp; become their characters before the text is split
                    // into lines.
                    val edgeText = HtmlCompat.fromHtml(
                        item.title,
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    ).toString().trim()
                    binding.heroTitleLayout.removeAllViews()
                    addText(edgeText)
                }
            }
            // The first entry of the widget's items list supplies the thumbnail, the title, the
            // URL captured for the click listener and observer, and the sponsored ad. An empty or
            // missing list leaves these views as they were and currentVideoUrl null.
            if(binding is HomeEnewsV2VideoBigBinding) {
                var currentVideoUrl : String? = null
                (item as? WidgetItemUI)?.videoWidget?.let { inItem ->
                    inItem.items?.let {
                        if (it.isNotEmpty())
                        {
                            BindingAdapter.loadImage(binding.featuredVideoImage, inItem.items?.get(0)?.thumbnail?.src)
                            binding.featuredVideoTitle.text = inItem.items?.get(0)?.title
                            currentVideoUrl = inItem.items?.get(0)?.videoSrcUrl
                            // An item with branding shows a sponsored ad in adLayout. Without
                            // branding the ad layout is hidden.
                            if(inItem.items?.get(0)?.branding != null) {
                                binding.adLayout.visible()
                                // The ad detail is looked up from the item's mpsAPI together with
                                // the app-wide widget slot. A missing slot passes an empty string.
                                val mainAdDetail = WidgetItemMapper.getAdDetail(
                                    inItem.items?.get(0)?.mpsAPI,
                                    AppData.adDetails?.widget?.slot ?: ""
                                )
                                // The ad item is built from the app-wide sizes, the unit id, the
                                // targeting and the category exclusions of that detail. Missing
                                // values become empty strings.
                                val mAdItemUi = WidgetItemMapper.adItem(
                                    AppData.adDetails?.widget?.sizes ?: "",
                                    mainAdDetail?.adUnitGptAdId ?: "",
                                    WidgetItemMapper.getTargetingFromAdDetail(mainAdDetail),
                                    mainAdDetail?.categoryExclusions.getListOfStrings()
                                )
                                mAdItemUi.isAdSponsored = true
                                // get(0) exists here, because the list was checked to be non-empty
                                // above.
                                mAdItemUi.branding = inItem.items?.get(0)!!.branding
                                BindingAdapter.loadAds(
                                    binding.adLayout,
                                    mAdItemUi
                                )
                            }
                            else{
                                binding.adLayout.gone()
                            }
                        }
                    }
                }
                // The widget is matched by id in the app-wide AppData.videoWidgetList. Playback
                // state therefore lives on that shared entry, not on this row's item, and is
                // shared by every row that resolves to the same id.
                val videoWidgetFound = AppData.videoWidgetList.find { it.id == (item as? WidgetItemUI)?.videoWidget?.id }

                // Creates the playback LiveData once per widget, starting at -1, which means no
                // item has been selected.
                if (videoWidgetFound?.videoWidgetCurrentPlayBackItem == null) {
                    videoWidgetFound?.videoWidgetCurrentPlayBackItem = MutableLiveData(-1)
                }

                // The click does nothing until a first-item URL was found during this bind.
                binding.featuredVideoImageContainer.setOnClickListener {
                    if(currentVideoUrl?.isNotEmpty() == true) {
                        // Falls back to the first video when nothing has been selected yet (value
                        // -1) or the value is unset.
                        val index = if (videoWidgetFound?.videoWidgetCurrentPlayBackItem?.value != -1 && videoWidgetFound?.videoWidgetCurrentPlayBackItem?.value != null) videoWidgetFound.videoWidgetCurrentPlayBackItem?.value!! else 0
                        // The listener is told index -1 along with the URL and title of the
                        // selected entry.
                        itemClickListener?.onItemClick(-1,videoWidgetFound?.items?.get(index)?.videoSrcUrl,videoWidgetFound?.items?.get(index)?.title)

                        val item = videoWidgetFound?.items?.get(index)!!.apply {
                            // The container id is derived from the holder position, so each row
                            // gets a stable, distinct player container id.
                            containerId = "PlayerFragment-${this@BindingViewHolder.position}".positiveHashCode()
                            videoSrcUrl = currentVideoUrl
                        }
                        // Hosts the player in this row's videoContainer through the activity's
                        // fragment manager. CurrentVideoDetail is built from the same indexed
                        // entry.
                        PlayerFragment.playVideo(
                            item, binding.videoContainer, eNewsFragment.requireActivity().supportFragmentManager,
                            CurrentVideoDetail(videoWidgetFound.items?.get(index)?.id,videoWidgetFound.items?.get(index)?.getDurationSeconds,videoWidgetFound.items?.get(index)?.title,videoWidgetFound.items?.get(index)?.seriesTitle,videoWidgetFound.items?.get(index)?.episodeNumber,videoWidgetFound.items?.get(index)?.publishedDate),
                            onlyDisplayFragment = true
                        )
                    }
                }

                // observeForever has no lifecycle owner, so the observer added by the previous
                // bind is removed before another is added.
                removePlaybackObserver?.invoke()
                val playbackItem = videoWidgetFound?.videoWidgetCurrentPlayBackItem
                // The observer receives this bind's binding, item and the URL captured above.
                val playbackObserver = BindingVideoPlaybackObserver(binding, item as? WidgetItemUI?,currentVideoUrl)
                playbackItem?.observeForever(playbackObserver)
                // The closure captures this bind's LiveData and observer, so the next bind removes
                // exactly this pair. If no widget matched, nothing was observed, and the closure
                // does nothing.
                removePlaybackObserver = { playbackItem?.removeObserver(playbackObserver) }

            }
            // Each small-video row stands for one entry of a parent video widget. The entry is
            // read from videoWidgetItem.
            if(binding is HomeEnewsV2VideoSmallBinding){
                BindingAdapter.loadImage(binding.featuredVideoImage, (item as? WidgetItemUI)?.videoWidgetItem?.thumbnail?.src)
                binding.featuredVideoTitle.text = (item as? WidgetItemUI)?.videoWidgetItem?.title
                // The duration is formatted with Calculations' getmmssFromss. A null duration
                // leaves the text null.
                binding.featuredVideoDuration.text = (item as? WidgetItemUI)?.videoWidgetItem?.getDurationSeconds?.let { with(Calculations) { it.getmmssFromss() } }

                // The duration view is hidden when the formatted text is null or empty, so no
                // blank label shows.
                binding.featuredVideoDuration.goneIf(!(((item as? WidgetItemUI)?.videoWidgetItem?.getDurationSeconds?.let { with(Calculations) { it.getmmssFromss() } })?.isNotEmpty() == true))
                binding.featuredVideoRoot.setOnClickListener {
                    // Converts this row's adapter position into an index inside its parent widget,
                    // using the stored index in the array and subtracting one.
                    val index = position - ((item as? WidgetItemUI)?.videoWidgetItem?.currentIndexInArray ?: 0) -1
                    // For example, at adapter position 7 with currentIndexInArray 2, the listener
                    // receives 7 - 2 - 1 = 4.
                    itemClickListener?.onItemClick(index,(item as? WidgetItemUI)?.videoWidgetItem?.videoSrcUrl,(item as? WidgetItemUI)?.videoWidgetItem?.title)

                    // Posts the selected index after a 200 ms delay rather than at once, following
                    // the click callback above.
                    Handler(Looper.getMainLooper()).postDelayed({
                        // The parent widget is found by parentVideoId. Posting this entry's
                        // currentIndexInArray updates the shared playback LiveData that big-video
                        // rows of the same widget observe and that their click handler reads as
                        // the selected index.
                        val videoWidgetFound = AppData.videoWidgetList.find { it.id == (item as? WidgetItemUI)?.videoWidgetItem?.parentVideoId }
                        videoWidgetFound?.videoWidgetCurrentPlayBackItem?.postValue((item as? WidgetItemUI)?.videoWidgetItem?.currentIndexInArray)
                    },200)
                }
            }
        }

    }

    /**
     * Binds a WidgetItemUI, then, after layout, rewrites its title as plain text into
     * heroTitleLayout, with at most two lines.
     */
    class HeroViewHolder (private val binding: ViewDataBinding,private val eNewsFragment: ENewsFragment
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The mixed-content holder above passes an uncapped line count instead.
         */
        private val totalLines = 2
        private fun addText(textToAdd : String){
            // The title container is passed only when the binding is the hero layout. Any other
            // layout passes null.
            UtilsWithContext.addText(
                totalLines,
                textToAdd.trim(),
                if(binding is HomeEnewsV2HeroBinding) binding.heroTitleLayout else null,
                true
            )
        }
        /**
         * Bindings run at once. The title split is posted so that heroTitleLayout already has its
         * measured size.
         */
        fun bindItem(item: WidgetItemUI) {
            binding.setVariable(item.bindingVariable, item)
            binding.executePendingBindings()

            binding.root.post {

                val edgeText = HtmlCompat.fromHtml(item.title, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
                if (binding is HomeEnewsV2HeroBinding){
                    // Clearing first keeps a rebind from adding a second set of title views.
                    binding.heroTitleLayout?.removeAllViews()
                }
                addText(edgeText)
            }
        }

    }
    /**
     * A new pager adapter is created on each bind from the list it is given. onBindViewHolder
     * always passes the single featured item.
     */
    class LargeTeaserViewHolder(private val binding: HomeEnewsLargeTeaserBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindView(eNewsFragment: ENewsFragment, items: List<FrontdoorItem>) {
            val pagerAdapter = ViewPagerAdapter(eNewsFragment, items.toMutableList(), isVideosScreen = false, ViewPagerType.HomeENewsLargeTeaser)
            binding.largeTeaserRecycler.apply {
                // PREVENT_WHEN_EMPTY defers restoring the pager's saved state until the adapter
                // has items.
                pagerAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                this.adapter = pagerAdapter
            }
        }
    }


    /**
     * Shows one Taboola unit. It keeps the placement and page URL of the last bind, so a rebind
     * with the same pair keeps the unit already loaded.
     */
    class TaboolaItemViewHolder(private val binding: FeedTaboolaItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val mAdContainer = binding.root
        /**
         * Page URL of the last bind. A null URL is stored as an empty string.
         */
        var pageUrl: String = ""
        /**
         * Placement of the last bind. Compared with equals to decide whether the container must be
         * rebuilt.
         */
        private var boundItem: PlacementInfo.Properties? = null
        /**
         * Adds the views each time it is called, without clearing the container first. A null item
         * adds nothing.
         */
        fun bindView(item: TBLRecommendationItem?) {
            // For a non-null item, the thumbnail is added with its own layout params and the other
            // views with wrap-content params. Branding and description are added only when
            // present.
            item ?: return
            val context = mAdContainer.context
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val thumbnailView: TBLImageView = item.getThumbnailView(context)
            val titleView = item.getTitleView(context)
            val brandingView = item.getBrandingView(context)
            val descriptionView = item.getDescriptionView(context)
            mAdContainer.addView(thumbnailView)
            mAdContainer.addView(titleView, params)
            brandingView?.let {
                mAdContainer.addView(it, params)
            }
            descriptionView?.let {
                mAdContainer.addView(it, params)
            }
        }
        /**
         * For example, a rebind with the same placement and URL keeps the existing child, so
         * childCount is at least 1 and no fetch runs. A new URL clears the container, and a new
         * unit is added and fetched.
         */
        fun bindView(taboolaItem: PlacementInfo.Properties?, taboolaPageUrl: String?) {
            val newPageUrl = taboolaPageUrl ?: ""
            if (taboolaItem != boundItem || newPageUrl != pageUrl) {
                binding.root.removeAllViews()
                boundItem = taboolaItem
            }
            pageUrl = newPageUrl
            // The Taboola unit is added and fetched only when the container is empty. A holder
            // rebound with the same placement and page URL keeps its unit and skips a second fetch.
            if (binding.root.childCount < 1) {
                // A null placement creates no unit and leaves the container empty.
                val mUnit = taboolaItem?.let {
                    UtilsWithContext.getTaboolaUnit(
                        pageUrl = pageUrl,
                        properties = it
                    )
                }
                mUnit?.let { binding.root.addView(it) }
                // The padding depends on the placement kind: top padding for the feed, side
                // padding for front-door and category feeds, and none otherwise.
                when (taboolaItem) {
                    is PlacementInfo.FeedProperties -> {
                        // Feed placements get top padding only.
                        binding.root.setPadding(0, with(Calculations) { 20.px }, 0, 0)
                    }

                    is PlacementInfo.FrontDoorFeedProperties, is PlacementInfo.CategoryLandingFeedProperties -> {
                        binding.root.setPadding(with(Calculations) { 20.px }, 0, with(Calculations) { 20.px }, 0)
                    }

                    else -> {
                        // A null placement also lands here and clears the padding.
                        binding.root.setPadding(0, 0, 0, 0)
                    }
                }
                // The fetch starts only after the unit is in the container and the padding is set.
                mUnit?.fetchContent()
            }
        }

    }

    /**
     * Hosts the top-four pager with numbered indicators. The holder passes itself to its pager
     * adapter as the TopFourMarginListener, so it can receive onPageSet with the image height.
     */
    class TopFourViewHolder(val binding: HomeEnewsTopFourBinding) : RecyclerView.ViewHolder(binding.root), TopFourMarginListener {
        private var firstPosition: Int = 0
        /**
         * Both text sizes are read from resources once, when the holder is created.
         */
        val defaultTextSize = itemView.resources.getDimension(R.dimen.top_four_indicator_default_text_size)
        val selectedTextSize = itemView.resources.getDimension(R.dimen.top_four_indicator_selected_text_size)
        override fun onPageSet(imageHeight: Int) {
            // Places the indicator 100px above the bottom of the image. For example, an image
            // height of 600 gives a top margin of 500.
            val margin = (imageHeight - with(Calculations) { 100.px })
            binding.indicatorLayout.apply {
                // The cast requires indicatorLayout to sit inside a ConstraintLayout. Assigning
                // the params back makes the view lay out again with the new margin.
                val params = this.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(
                    0,
                    margin,
                    0,
                    0
                )
                this.layoutParams = params
            }
        }
        /**
         * Adds up the child offsets up to mainParent by walking up the tree. It assumes mainParent
         * is an ancestor; otherwise the cast fails at the root.
         */
        fun getDeepChildOffset(mainParent: ViewGroup, parent: ViewParent, child: View, accumulatedOffset: Point) {
            // Recurses upward and adds each level's left and top into the given Point, which it
            // changes in place, so callers should pass a zeroed Point. For example, a child at
            // (10, 20) inside a group at (0, 100) directly under mainParent gives (10, 120).
            val parentGroup: ViewGroup = parent as ViewGroup
            accumulatedOffset.x += child.left
            accumulatedOffset.y += child.top
            if(parentGroup == mainParent) {
                return
            }
            getDeepChildOffset(mainParent, parentGroup.parent, parentGroup, accumulatedOffset)
        }
        fun bindView(eNewsFragment: ENewsFragment, items: List<FrontdoorItem>) {
            // The holder is passed as the margin listener, so pages can report their image height
            // back through onPageSet.
            val topFourPagerAdapter = TopFourViewPagerAdapter(eNewsFragment, items, this)
            binding.topFourViewPager.registerOnPageChangeCallback(TopFourPageChangeCallback(items, this))
            // All pages are kept offscreen so none is recreated while the user swipes.
            binding.topFourViewPager.offscreenPageLimit = if (items.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else items.size
            binding.topFourViewPager.apply {
                topFourPagerAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                adapter = topFourPagerAdapter
            }
            binding.dotsIndicator.setActualPageCount(items.size)
            firstPosition = topFourPagerAdapter.getFirstElementPosition()
            // Steps back from the adapter's first element position to the nearest multiple of
            // items.size, so that firstPosition + i lands on item i in every indicator click
            // handler. For example, with 4 items and a start of 4001, it steps back to 4000. An
            // empty items list skips the loop.
            while (items.isNotEmpty() && firstPosition % items.size != 0) {
                firstPosition--
            }
            // Old indicators are removed first, so a rebind does not show a second row of numbers.
            binding.indicatorPager.removeAllViews()

            items.forEachIndexed { i, _ ->
                val indicator = eNewsFragment.layoutInflater.inflate(R.layout.home_enews_top_four_pager,null)
                // Indicator labels start at 1: item 0 shows "1".
                indicator.findViewById<TextView>(R.id.top_four_pager_text)?.text = (i+1).toString()
                // Each click handler captures its own i and scrolls smoothly to firstPosition + i,
                // which is item i in the block found above.
                indicator.findViewById<TextView>(R.id.top_four_pager_text)?.setOnClickListener {
                    binding.topFourViewPager.setCurrentItem(
                        firstPosition + i,
                        true
                    )
                }
                binding.indicatorPager.addView(indicator)
            }
            // Jumps without animation to the aligned start, which shows item 0.
            binding.topFourViewPager.setCurrentItem(firstPosition, false)
        }
    }

    /**
     * Shows the trending items in a horizontal list with a new WidgetAdapter on each bind.
     */
    class TrendingBarViewHolder(private val binding: HomeEnewsTrendingBarBinding): RecyclerView.ViewHolder(binding.root) {
        fun bindView(items: List<FrontdoorItem>) {
            // Tags every item with this page type before mapping, which changes the shared
            // FrontdoorItem objects.
            items.forEach {
                it.pageType = "TRENDING_BAR_ITEM"
            }
            binding.trendingBarRecycler.apply {
                layoutManager = LinearLayoutManager(
                    itemView.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                // A cache as large as the list keeps every off-screen item view cached instead of
                // recycling it.
                setItemViewCacheSize(items.size)
            }
            val trendingBarRecyclerView = binding.trendingBarRecycler
            // Mapping runs after the tagging loop, so the mapper receives items that already carry
            // the TRENDING_BAR_ITEM page type.
            trendingBarRecyclerView.adapter = WidgetAdapter().apply {
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                    submitList(
                        WidgetItemMapper.modelMapping(
                            frontDoorItems = items
                        )
                    )
            }
        }
    }

    class EShowsEpisodeViewHolder(private val binding: HomeEshowsEpisodeRecyclerBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * The loop changes the shared FrontdoorItem objects, as the trending bar does, using the
         * SHOWS_LANDING_WIDGET page type, before they are mapped.
         */
        fun bindView(items: List<FrontdoorItem>) {
            items.forEach {
                it.pageType = "SHOWS_LANDING_WIDGET"
            }
            val episodesRecyclerView = binding.eshowsEpisodeRecycler
            // A new WidgetAdapter is set on every bind, with the flattened links mapped into
            // widget items.
            episodesRecyclerView.adapter = WidgetAdapter().apply {
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

                    submitList(
                        WidgetItemMapper.modelMapping(
                            frontDoorItems = items
                        )
                    )
            }
        }
    }

    /**
     * Shows a widget's items in a ViewPager2. Horizontal padding lets neighbouring cards peek in,
     * and vertical content gets a trailing placeholder page that is swapped for the next batch
     * when it loads. Its isVideosScreen and viewPagerType values drive the adapter's attach and
     * detach handling.
     */
    class TrendingVideosViewHolder(val binding: HomeEnewsFeaturedVideoBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set on each bind. It is true for VIDEO_LANDING_WIDGET and LIVESTREAM rows.
         */
        var isVideosScreen = false
        /**
         * Null until the first bind.
         */
        var viewPagerType: ViewPagerType? = null
        var oldFragmentPosition = 0
        /**
         * The callback registered by the latest bind, kept so the next bind can unregister it.
         */
        private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

        /**
         * Fixed gap used for outer padding and as the page margin between cards.
         */
        val viewPagerPadding = with(Calculations) { 20.px }
        /**
         * Right-hand preview width. Each bind resets it to 110.px, or recomputes it for vertical
         * content.
         */
        var nextViewPreviewSize = with(Calculations) { 110.px }

        /**
         * onBindViewHolder calls this with nextPage 1 and scrollTo -1. The pagination callback
         * calls it again with nextPage + 1 and the current pager item. The pager adapter is given
         * nextPage + 1, so it gets 2 on the first bind and 3 after one load.
         */
        fun bindView(
            eNewsFragment: ENewsFragment,
            contentData: ContentData?,
            items: MutableList<FrontdoorItem>,
            headerPartOne: String,
            headerPartTwo: String,
            position: Int,
            widgetType: String,
            _isVideosScreen: Boolean,
            nextPage: Int = 1,
            scrollTo : Int = -1,
        ) {
            // Uses the system display width, not the view's width, for the card sizing below.
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            //If vertical content created then show cursor of next card
            if (contentData?.isVertical == true){
                // Takes a 16:9 height from the width left after 40px of padding and a 110px
                // preview are removed. For example, with a 1080px screen and getPx returning raw
                // pixels: (1080 - 40 - 110) / 16 * 9 = 58 * 9 = 522, using integer division. The
                // next-card preview then becomes 1080 - 40 - 522 = 518.
                val thumbnailHeight = (((screenWidth - with(Calculations) { 40.px } - with(Calculations) { 110.px }) / 16) * 9)
                nextViewPreviewSize = screenWidth - with(Calculations) { 40.px } - thumbnailHeight
                // map is used only for its side effects. toMutableList in onBindViewHolder copies
                // the list but not its elements, so these flags also land on the objects held in
                // items.
                contentData.items?.map {
                    it.isVertical = true
                    it.paginationUri = contentData.paginationUri
                }
                // Appends a placeholder item with id "-1" as the last page. The pagination
                // callback below relies on it always being last: it either removes that page or
                // replaces it with the next batch.
                items.add(FrontdoorItem(id = "-1",paginationUri = contentData.paginationUri , isVertical = true))
            }else{
                nextViewPreviewSize = with(Calculations) { 110.px }
            }

            isVideosScreen = _isVideosScreen
            // A trailing space is appended to each non-empty part, so the two parts read as
            // separate words.
            binding.featuredVideoHeading.firstWordMoving.text =
                if (headerPartOne.isNotEmpty()) "$headerPartOne " else ""
            binding.featuredVideoHeading.secondWordMoving.text =
                if (headerPartTwo.isNotEmpty()) "$headerPartTwo " else ""
            // The second part is hidden when blank. The progress bar is hidden only when both
            // parts are blank.
            binding.featuredVideoHeading.secondWordMoving.goneIf(headerPartTwo.isBlank())
            binding.featuredVideoHeading.progressHorizontal.goneIf(headerPartOne.isBlank() && headerPartTwo.isBlank())
            // Reassigned after the header setup: a LIVESTREAM widget counts as a videos screen for
            // attach and detach handling. mAutoPlay still takes only _isVideosScreen.
            isVideosScreen = _isVideosScreen or (widgetType == "LIVESTREAM")
            // LIVESTREAM and VIDEO_LANDING_WIDGET get their own pager types. FEATURED_VIDEO,
            // CAROUSEL and VERTICAL_CAROUSEL all become HomeENewsTrendingVideos.
            viewPagerType = when{
                widgetType == "LIVESTREAM" -> ViewPagerType.HomeENewsLiveStream
                widgetType == "VIDEO_LANDING_WIDGET" -> ViewPagerType.HomeENewsHeroVideo
                else -> ViewPagerType.HomeENewsTrendingVideos
            }
            // The pager adapter receives the same items list that the load callback below changes,
            // along with the row position and the next page number.
            val load = ViewPagerAdapter(
                eNewsFragment,
                items,
                isVideosScreen = _isVideosScreen,
                viewPagerType!!,
                contentData,
                position,
                nextPage+1
            ){
                // An empty batch means there is nothing more to page in, so the trailing
                // placeholder page is dropped from the pager.
                if (it.isEmpty()){
                    (binding.featuredVideoViewPager.adapter as? ViewPagerAdapter)?.removeFragment(items.size-1)
                }else {
                    // Replaces the placeholder with the fetched items, then rebinds with the next
                    // page number. The current pager position is passed as scrollTo, so the user
                    // stays on the same card after the new adapter is set.
                    items.removeAt(items.size - 1)
                    items.addAll(it)
                    // For example, [a, b, c, placeholder] with a batch [d, e] becomes [a, b, c, d,
                    // e], and the rebind appends a new placeholder, giving [a, b, c, d, e,
                    // placeholder].
                    bindView(
                        eNewsFragment,
                        contentData,
                        items,
                        headerPartOne,
                        headerPartTwo,
                        position,
                        widgetType,
                        _isVideosScreen,
                        nextPage + 1,
                        binding.featuredVideoViewPager.currentItem
                    )
                }
            }


            // The callback registered by the previous bind is removed first, since holders here
            // are marked non-recyclable when attached.
            pageChangeCallback?.let { binding.featuredVideoViewPager.unregisterOnPageChangeCallback(it) }
            // Videos screens hide the heading (goneIf is given true here) and pad the pager's
            // inner RecyclerView, which getChildAt(0) returns, on the left, top and right.
            // LIVESTREAM uses no padding at all.
            if (isVideosScreen) {
                binding.featuredVideoHeading.root.goneIf(isVideosScreen)
                val padding = if (widgetType == "LIVESTREAM") 0 else viewPagerPadding
                binding.featuredVideoViewPager.run {
                    ((getChildAt(0) as RecyclerView).apply {
                        setPadding(padding, padding, padding, 0)
                    })
                    // The callback gets the holder, the chosen padding, the fragment and the load
                    // adapter, and is kept in pageChangeCallback for the next bind.
                    registerOnPageChangeCallback(
                        TrendingVideosPageChangeCallback(
                            this@TrendingVideosViewHolder,
                            padding,
                            eNewsFragment
                            ,load
                        ).also { pageChangeCallback = it }
                    )
                }
            } else {
                // Middle pages split the padding evenly between both sides. For example, padding
                // 20 with a preview of 110 gives 65 on each side.
                val nextViewPreviewSizeMiddle = (viewPagerPadding + nextViewPreviewSize) / 2
                binding.featuredVideoViewPager.run {
                    ((getChildAt(0) as RecyclerView).apply {
                        // The first page is shown with the standard gap on the left and the
                        // preview on the right, so the next card peeks in.
                        setPadding(viewPagerPadding, 0, nextViewPreviewSize, 0)
                    })
                    (getChildAt(0) as RecyclerView).clipToPadding = false
                    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            // Animates the heading's progress bar from its current value to the
                            // share of pages passed.
                            ObjectAnimator.ofInt(
                                binding.featuredVideoHeading.progressHorizontal,
                                "progress",
                                getProgress(position, items.size)
                            ).start()
                            // Position 0 is checked first, so a single-page pager keeps the
                            // first-page padding even though it is also the last page.
                            when (position) {
                                0 -> {
                                    ((getChildAt(0) as RecyclerView).apply {
                                        setPadding(viewPagerPadding, 0, nextViewPreviewSize, 0)
                                    })
                                }
                                // The last page flips the padding so the preview space sits on the
                                // left. If the adapter is null this branch never matches, and the
                                // else branch applies.
                                binding.featuredVideoViewPager.adapter?.itemCount?.minus(1) -> {
                                    ((getChildAt(0) as RecyclerView).apply {
                                        setPadding(nextViewPreviewSize, 0, viewPagerPadding, 0)
                                    })
                                }
                                else -> (getChildAt(0) as RecyclerView).apply {
                                    setPadding(
                                        nextViewPreviewSizeMiddle,
                                        0,
                                        nextViewPreviewSizeMiddle,
                                        0
                                    )
                                }
                            }
                        }
                    }.also { pageChangeCallback = it })
                }
            }

            binding.featuredVideoViewPager.apply {
                load.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                adapter = load
            }

            // Carousel types force the heading visible. The other non-video types keep the
            // heading's current visibility.
            if (widgetType == "CAROUSEL" || widgetType == "VERTICAL_CAROUSEL") {
                binding.featuredVideoHeading.root.visible()
            }
            // Adds a gap of viewPagerPadding between adjacent pages.
            binding.featuredVideoViewPager.setPageTransformer(
                MarginPageTransformer(viewPagerPadding)
            )
            // -1 keeps the position the new adapter starts at. Any other value jumps there without
            // animation after the adapter is replaced.
            if (scrollTo != -1){
                binding.featuredVideoViewPager.setCurrentItem(scrollTo,false)
            }
        }

        /**
         * Returns true only when the current page is a videos-screen fragment with a non-null
         * videoRoot. Returning true does not mean the click ran: the click is skipped when
         * autoplay is off or PiP is active.
         */
        fun triggerPlayerClick(): Boolean{
            // A pager whose adapter is not a ViewPagerAdapter returns false.
            val isDone = (binding.featuredVideoViewPager.adapter as? ViewPagerAdapter)?.let {
                val trendingVideoFragment =
                    it.getFragment(binding.featuredVideoViewPager.currentItem) as? HomeENewsTrendingVideosFragment
                trendingVideoFragment?.let {result->
                    if (result.isVideosScreen()){
                        result.run {
                            // The inner let returns Unit whether or not the click ran. The result
                            // is therefore non-null exactly when getVideoRoot() is non-null, and
                            // that comparison becomes the return value.
                            getVideoRoot()?.let { videoRoot ->
                                if(Prefs.autoplayVideos && !HomeActivity.isPiPActive() ) {
                                    // The autoMuted flag is set before the click so the playback
                                    // it starts begins muted.
                                    PlayerFragment.autoMuted = true
                                    videoRoot.performClick()
                                }
                            } != null
                        }
                    }else{
                        false
                    }
                }?: false
            }?: false
            return isDone
        }

        private fun getProgress(position: Int, count: Int): Int {
            // Percent of pages passed, counting the current one. For example, position 1 of 4
            // pages gives (2 / 4) * 100 = 50.
            return (((position + 1).toDouble() / count.toDouble()) * 100).toInt()
        }
    }
}
