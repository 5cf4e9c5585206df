/*
 * Shows one article, fetched by its detail URL, in a recycler under a lead image or video. The
 * view model's LiveData drives loading, error and success; on success showArticle keeps the
 * article, takes the first segment's video as the lead, wires the share buttons and builds the
 * rows with segmentItems. The fragment also serves as the rows' VideoPlayerScrollListener:
 * listenFor records the position of a playing segment video, and a scroll that moves that row off
 * screen releases the player, as does a pause outside picture-in-picture. It must be the child of
 * a HomeNewsDetailLandingFragment, because the adapter is given the parent cast to that type.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.adapter.NewsDetailsAdapter
import com.qualara.android.e.binding.adapter.BindingAdapter
import com.qualara.android.e.databinding.FragmentHomeNewsDetailBinding
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.extensions.performNavigationChange
import com.qualara.android.e.extensions.positiveHashCode
import com.qualara.android.e.extensions.viewBinding
import com.qualara.android.e.listeners.VideoPlayerScrollListener
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.model.Article
import com.qualara.android.e.model.CurrentVideoDetail
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.model.Segment
import com.qualara.android.e.uimodel.SegmentItemUI
import com.qualara.android.e.utils.Calculations
import com.qualara.android.e.viewmodel.NewsDetailsViewModel
import com.qualara.android.e.webservice.Status

/**
 * One article: its lead image or video, a header row, then one row per segment (text, photos,
 * videos, embeds, galleries, polls, products, calls to action and ads), with the share buttons.
 */
class HomeNewsDetailFragment : ENewsFragment(R.layout.fragment_home_news_detail), VideoPlayerScrollListener {

    companion object {
        private const val ARGS_DETAIL_URL = "ARGS_DETAIL_URL"

        /**
         * The URL travels in the arguments so that it survives recreation of the fragment.
         */
        fun newInstance(detailUrl: String) = HomeNewsDetailFragment().apply {
            arguments = bundleOf(ARGS_DETAIL_URL to detailUrl)
        }
    }

    private val binding by viewBinding(FragmentHomeNewsDetailBinding::bind)
    private val viewModel: NewsDetailsViewModel by viewModels()
    /**
     * Readable from outside, set only by showArticle; null until the first successful response.
     */
    var newsDetails: Article? = null
        private set
    /**
     * The first segment's video, or null; it plays in the header rather than in a row.
     */
    private var leadVideo: FrontdoorItem? = null
    /**
     * The adapter position of the segment video now playing, or -1 when none is playing.
     */
    private var playingPosition = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives an empty URL to the view model.
        viewModel.getNewsDetailsData(requireArguments().getString(ARGS_DETAIL_URL) ?: "").observe(viewLifecycleOwner) { response ->
            when (response.status) {
                Status.LOADING -> showLoading()
                Status.FAILURE -> {
                    hideLoading()
                    (activity as? ENewsActivity)?.showError(response.message)
                }
                Status.SUCCESS -> {
                    hideLoading()
                    // A response without an article only hides the loading indicator.
                    response.data?.body?.featuredContent?.article?.let { showArticle(it) }
                }
            }
        }
        binding.rcvNews.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The check needs visible positions, so it is skipped for any layout manager that
                // is not linear.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // Partly visible rows count as on screen. Example: a video playing at row 3 with
                // rows 5 to 9 visible gives 3 < 5, so the player is released.
                if (playingPosition >= 0 && (playingPosition < layoutManager.findFirstVisibleItemPosition() ||
                            playingPosition > layoutManager.findLastVisibleItemPosition())) releasePlayer()
            }
        })
    }

    private fun showArticle(article: Article) {
        newsDetails = article
        // Only the first segment is checked, so a video in a later segment never becomes the lead.
        leadVideo = article.segments?.firstOrNull()?.video
        // The lead video's thumbnail wins; without a lead video the article's own thumbnail is
        // shown.
        BindingAdapter.loadImage(binding.imgExpand, leadVideo?.thumbnail?.src ?: article.thumbnail?.src)
        binding.imgPlayBtn.goneIf(leadVideo == null)
        binding.videoContainer.setOnClickListener { playLeadVideo() }
        // The HTML in the title is reduced to trimmed plain text; this text and the URL below are
        // shared by all the share targets and the analytics call.
        val title = HtmlCompat.fromHtml(article.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
        val url = "https://www.entnews.example/" + article.uri
        val enewsActivity = activity as? ENewsActivity
        binding.actionBarActionRight.setOnClickListener { enewsActivity?.share(title, url) }
        binding.shareFb.setOnClickListener { enewsActivity?.shareToFacebookOrTwitter(title, url, true) }
        binding.shareTwitter.setOnClickListener { enewsActivity?.shareToFacebookOrTwitter(title, url, false) }
        binding.shareLink.setOnClickListener { enewsActivity?.copyToClipboard(url) }
        binding.rootGeneralShare.setOnClickListener { enewsActivity?.share(title, url) }
        binding.moreShareOptions.setOnClickListener {
            // The Facebook button's visibility decides the toggle. Example: when it is visible,
            // show is false and all four share views are hidden together.
            val show = binding.shareFb.visibility != View.VISIBLE
            listOf(binding.shareFb, binding.shareTwitter, binding.shareLink, binding.rootGeneralShare).forEach { it.goneIf(!show) }
        }
        // The adapter gets the rows, this fragment (also as the scroll listener), the activity's
        // fragment manager and the parent. Its trailing lambda writes text into the header view.
        binding.rcvNews.adapter = NewsDetailsAdapter(
            segmentItems(article), this, requireActivity().supportFragmentManager, this,
            parentFragment as HomeNewsDetailLandingFragment, emptyList(), article
        ) { binding.txtHeader.text = it }
        // Reports the page with its full URL, the title, the authors that are not null, and the
        // analytics section when there is one.
        trackChartBeat("https://www.entnews.example/${article.uri}", title,
            Calculations.getAuthors(article.authors).filterNotNull(), listOfNotNull(article.analyticsSection))
    }

    /** The header row, then the rows of the segments; a gallery segment gives one row per photo. */
    private fun segmentItems(article: Article): ArrayList<SegmentItemUI> {
        // The header row carries the lead video, so it stays tied to the header rather than to a
        // segment row.
        val items = arrayListOf(SegmentItemUI().apply {
            textBlockType = "NEWS_HEADER"
            title = article.title
            summary = article.summary
            header = article.banner
            // Null authors are dropped before joining. Example: ["A", null, "B"] becomes "A, B".
            text = Calculations.getAuthors(article.authors).filterNotNull().joinToString(", ")
            credits = Calculations.getNewsDateTime(article.publishedDate)
            contentUrl = article.uri
            video = leadVideo
        })
        article.segments?.forEach { segment ->
            if (segment.textBlockType == "verticalGallery") {
                // A vertical gallery is flattened: a gallery of 3 photos gives 3 rows and no row
                // for the segment itself.
                segment.gallery?.galleryItems?.forEach { galleryItem ->
                    items.add(SegmentItemUI().apply {
                        textBlockType = "verticalGalleryItem"
                        // A missing id becomes 0.
                        id = galleryItem.id ?: 0
                        image = galleryItem.image
                        title = galleryItem.title
                        credits = galleryItem.image?.credits
                    })
                }
            } else {
                // Every other segment type maps to exactly one row.
                items.add(segmentItem(segment))
            }
        }
        return items
    }

    private fun segmentItem(segment: Segment) = SegmentItemUI().apply {
        id = segment.id ?: 0
        image = segment.image
        gallery = segment.gallery
        ad = segment.ad
        productOfferContent = segment.productOfferContent
        thumbnail = segment.thumbnail
        contentUrl = segment.contentUrl
        header = segment.header
        text = segment.text
        html = segment.html
        textBlockType = segment.textBlockType
        link = segment.link
        paginationUri = segment.paginationUri
        // A missing position becomes an empty string.
        position = segment.position ?: ""
        pageType = segment.pageType
        video = segment.video
        poll = segment.poll
        // Only ad segments get a widget item. The sizes string serves both as the size and as the
        // "sz" key, and missing values become "".
        widgetItemUI = segment.ad?.let {
            WidgetItemMapper.adItem(it.sizes ?: "", it.slot ?: "", mapOf("sz" to (it.sizes ?: "")), emptyList())
        }
    }

    /** The lead video plays in the header instead of in its segment row. */
    fun isThisVideoAtFirst(item: SegmentItemUI): Boolean = item.video != null && item.video === leadVideo

    private fun playLeadVideo() {
        // Without a lead video a tap on the container does nothing.
        val video = leadVideo ?: return
        // The container id is derived from the video id, so the same video gets the same container
        // id on every tap.
        video.containerId = "PlayerFragment-news-${video.id}".positiveHashCode()
        PlayerFragment.playVideo(
            video, binding.videoContainer, requireActivity().supportFragmentManager,
            CurrentVideoDetail(video.id, video.durationSeconds, video.title, video.seriesTitle, video.episodeNumber, video.publishedDate)
        )
        // The header player is not a row, so no position is watched; the scroll listener leaves
        // this video playing.
        playingPosition = -1
    }

    override fun listenFor(viewType: String, position: Int) {
        // Only "videoWithText" rows are recorded; other view types leave the position unchanged.
        if (viewType == "videoWithText") playingPosition = position
    }

    fun releasePlayer() {
        // The position is cleared first, so the scroll listener stops calling here until another
        // row starts.
        playingPosition = -1
        requireActivity().supportFragmentManager.performNavigationChange()
    }

    override fun onPause() {
        // In the system's picture-in-picture mode the article's video goes on in the window.
        if (!requireActivity().isInPictureInPictureMode) releasePlayer()
        super.onPause()
    }
}
