/*
 * Shows an article's detail page as a RecyclerView list: the article's segments come first, then
 * trailing recommendation rows from a second list. getItemViewType turns each segment's
 * textBlockType into a view-type code through AppConstants.newsDetailsViewType. onCreateViewHolder
 * builds the matching inner holder and binding for that code, and onBindViewHolder passes the
 * segment, its poll, or a trailing payload to that holder's bindView. Most holders render body
 * HTML in a WebView after prefixing a light or dark stylesheet link, and several report page loads
 * or clicks through the hosting ENewsActivity. All holders read the adapter's calendar and
 * dayType, which are fixed when the adapter is built.
 */
package com.qualara.android.e.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.adapter.player.PlayerPortableRecyclerViewAdapter
import com.qualara.android.e.binding.adapter.BindingAdapter
import com.qualara.android.e.constants.AppConstants
import com.qualara.android.e.databinding.EmptyBinding
import com.qualara.android.e.databinding.FeedTaboolaItemBinding
import com.qualara.android.e.databinding.ItemEcommerceBinding
import com.qualara.android.e.databinding.ItemNewsDetailsCtaBinding
import com.qualara.android.e.databinding.ItemNewsDetailsHeaderBinding
import com.qualara.android.e.databinding.ItemNewsDetailsPhotoBinding
import com.qualara.android.e.databinding.ItemNewsDetailsPollAfterBinding
import com.qualara.android.e.databinding.ItemNewsDetailsPollBeforeBinding
import com.qualara.android.e.databinding.ItemNewsDetailsPollBinding
import com.qualara.android.e.databinding.ItemNewsDetailsTextBinding
import com.qualara.android.e.databinding.ItemVerticalGalleryBinding
import com.qualara.android.e.databinding.MpsAdLayoutBinding
import com.qualara.android.e.databinding.VotingThanksBinding
import com.qualara.android.e.extensions.getWebText
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.isNumeric
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.fragment.ENewsFragment
import com.qualara.android.e.fragment.HomeNewsDetailFragment
import com.qualara.android.e.fragment.HomeNewsDetailLandingFragment
import com.qualara.android.e.listeners.VideoPlayerScrollListener
import com.qualara.android.e.misc.taboola.PlacementInfo
import com.qualara.android.e.model.Article
import com.qualara.android.e.model.PlayerSessionModel
import com.qualara.android.e.model.Poll
import com.qualara.android.e.uimodel.SegmentItemUI
import com.qualara.android.e.utils.ENewsWebViewClient
import com.qualara.android.e.utils.UtilsWithContext
import com.taboola.android.tblnative.TBLRecommendationItem
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * newsDetails supplies the leading rows and data the trailing ones. sendTitle receives the
 * header's plain-text title on each header bind. homeNewsDetailFragment provides the activity for
 * tracking and sharing, the layout inflater for poll rows, and in-app navigation.
 * homeNewsDetailLandingFragment shows zoomed images. article only feeds the articleName sent with
 * page-load tracking.
 */
class NewsDetailsAdapter(
    private val newsDetails: ArrayList<SegmentItemUI>,
    val videoPlayerScrollListener: VideoPlayerScrollListener,
    private val manager: FragmentManager,
    val homeNewsDetailFragment: HomeNewsDetailFragment,
    private val homeNewsDetailLandingFragment: HomeNewsDetailLandingFragment,
    data: List<Any>,
    private val article: Article?,
    private val sendTitle: (String) -> Unit
) : PlayerPortableRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    /**
     * Read once, when the adapter is built. Every tracking call formats its hour and weekday from
     * this instant, not from the moment the row is bound.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Uses the same construction-time calendar, so it never changes for the adapter's lifetime.
     * Saturday or Sunday gives "Weekend"; any other day gives "Weekday".
     */
    val dayType = if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY || calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY
    ) "Weekend" else "Weekday"
    /**
     * Holds the trailing rows, either TBLRecommendationItem objects or placement strings. A
     * position at or past newsDetails.size reads from here after that size is subtracted.
     */
    private var mData: List<Any> = emptyList()

    init {
        mData = data
    }

    /**
     * Each branch compares viewType with a nullable map lookup. A key missing from the map yields
     * null, which never equals an Int, so that branch can never match.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AppConstants.newsDetailsViewType["NEWS_HEADER"] -> {
                val binding = ItemNewsDetailsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(binding)
            }
            // videoWithText, textOnly, tune-in and htmlWithTextItem all inflate the same text
            // layout. The holder class alone decides how that layout is filled.
            AppConstants.newsDetailsViewType["videoWithText"] -> {
                val binding = ItemNewsDetailsTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VideoWithTextViewHolder(binding)
            }
            AppConstants.newsDetailsViewType["textOnly"] -> {
                val binding = ItemNewsDetailsTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TextOnlyViewHolder(binding)
            }
            AppConstants.newsDetailsViewType["callToAction"] -> {
                val binding = ItemNewsDetailsCtaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CallToActionViewHolder(binding)
            }
            // photoWithText and photoOnly share one photo layout. Only PhotoWithTextViewHolder
            // fills its WebView.
            AppConstants.newsDetailsViewType["photoWithText"] -> {
                val binding = ItemNewsDetailsPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PhotoWithTextViewHolder(binding)
            }
            AppConstants.newsDetailsViewType["verticalGalleryItem"] -> {
                val binding = ItemVerticalGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VerticalGalleryViewHolder(binding)
            }
            AppConstants.newsDetailsViewType["photoOnly"] -> {
                val binding = ItemNewsDetailsPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PhotoOnlyViewHolder(binding)
            }
            AppConstants.newsDetailsViewType["tune-in"] -> {
                val binding = ItemNewsDetailsTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TuneInViewHolder(binding)
            }
            AppConstants.newsDetailsViewType["poll"] -> {
                val binding = ItemNewsDetailsPollBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PollViewHolder(binding)
            }
            AppConstants.newsDetailsViewType["htmlWithTextItem"] -> {
                val binding = ItemNewsDetailsTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HtmlWithTextViewHolder(binding)
            }
            AppConstants.newsDetailsViewType["eCommerce"] -> {
                val binding = ItemEcommerceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ECommerceViewHolder(binding)
            }
            AppConstants.newsDetailsViewType["ad"] -> {
                val binding = MpsAdLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AdViewHolder(binding)
            }
            // Trailing recommendation rows reuse the Taboola holder defined in HomeENewsAdapter.
            AppConstants.newsDetailsViewType["TaboolaAd"] -> {
                val binding = FeedTaboolaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeENewsAdapter.TaboolaItemViewHolder(binding)
            }
            else -> {
                val binding = EmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                IgnoreHolder(binding)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * The autoplay index is whatever the base class's getVisibleItem computes from the given
     * layout manager.
     */
    override fun autoPlayForIndex(layoutManager: LinearLayoutManager): Int {
        return getVisibleItem(layoutManager)
    }

    /**
     * Positions fall into two ranges, segments and then trailing rows. A holder whose type has no
     * branch in its range is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (position < newsDetails.size) {
            val newsDetailsData = newsDetails[position]
            when (holder.itemViewType) {
                AppConstants.newsDetailsViewType["NEWS_HEADER"] -> {
                    (holder as HeaderViewHolder).bindView(newsDetailsData)
                }
                AppConstants.newsDetailsViewType["videoWithText"] -> {
                    (holder as VideoWithTextViewHolder).bindView(newsDetailsData)
                }
                AppConstants.newsDetailsViewType["callToAction"] -> {
                    (holder as CallToActionViewHolder).bindView(newsDetailsData)
                }
                AppConstants.newsDetailsViewType["textOnly"] -> {
                    (holder as TextOnlyViewHolder).bindView(newsDetailsData)
                }
                AppConstants.newsDetailsViewType["verticalGalleryItem"] -> {
                    (holder as VerticalGalleryViewHolder).bindView(newsDetailsData)
                }
                AppConstants.newsDetailsViewType["photoWithText"] -> {
                    (holder as PhotoWithTextViewHolder).bindView(newsDetailsData, position)
                }
                AppConstants.newsDetailsViewType["photoOnly"] -> {
                    (holder as PhotoOnlyViewHolder).bindView(newsDetailsData, position)
                }
                AppConstants.newsDetailsViewType["tune-in"] -> {
                    (holder as TuneInViewHolder).bindView(newsDetailsData)
                }
                // Only the segment's poll, which may be null, is passed on. The poll holder reads
                // nothing else from the segment.
                AppConstants.newsDetailsViewType["poll"] -> {
                    (holder as PollViewHolder).bindView(newsDetailsData.poll)
                }
                AppConstants.newsDetailsViewType["htmlWithTextItem"] -> {
                    (holder as HtmlWithTextViewHolder).bindView(newsDetailsData)
                }
                AppConstants.newsDetailsViewType["eCommerce"] -> {
                    (holder as ECommerceViewHolder).bindView(newsDetailsData)
                }
                AppConstants.newsDetailsViewType["ad"] -> {
                    (holder as AdViewHolder).bindView(newsDetailsData)
                }

            }
        } else {
            // Worked example: with 8 segments, position 10 reads mData[2]. getItemCount is the sum
            // of both sizes, so this index stays in range.
            val any = mData[position - newsDetails.size]
            when (holder.itemViewType) {
                // getItemViewType returns -1 for every trailing row. This branch therefore runs
                // only when the "TaboolaAd" entry of the map equals -1; otherwise the row stays
                // unbound.
                AppConstants.newsDetailsViewType["TaboolaAd"] -> {
                    // A recommendation item is bound directly. A String is bound together with the
                    // feed placement properties. Any other payload is ignored.
                    when (any) {
                        is TBLRecommendationItem -> {
                            (holder as HomeENewsAdapter.TaboolaItemViewHolder).bindView(any)
                        }
                        is String -> {
                            (holder as HomeENewsAdapter.TaboolaItemViewHolder).bindView(PlacementInfo.feedProperties() as PlacementInfo.Properties,
                                any)
                        }
                        else -> {
                        }
                    }
                }
                else -> {
                }
            }
        }

    }

    /**
     * Segment rows take their code from the map. Every trailing row gets -1, whatever its payload.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < newsDetails.size) {
            // article segments
            val textBlockType = newsDetails[position].textBlockType
            // A textBlockType with no map entry falls back to 0, which onCreateViewHolder treats
            // like any other unmatched code.
            return AppConstants.newsDetailsViewType[textBlockType] ?: 0

        }

        // trailing items from mData

        return -1
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val skip = when (holder) {
            is ECommerceViewHolder -> {
                true
            }
            else -> false
        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Example: 8 segments and 3 trailing entries give 11 rows.
     */
    override fun getItemCount(): Int {
        return newsDetails.size + mData.size
    }

    /**
     * Renders the article's top block: banner, title, summary, author, date, image credit and the
     * share buttons.
     */
    inner class HeaderViewHolder(private val binding: ItemNewsDetailsHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindView(item: SegmentItemUI) {

            // The image credit is shown only when the segment has no video; missing credits become
            // an empty string.
            if (item.video == null) {
                binding.txtImageCredit.visible()
                binding.txtImageCredit.text = item.image?.credits ?: ""
            }
            binding.txtBanner.run {
                // The let block returns Unit, which is non-null, so the gone() fallback runs only
                // when header is null or empty.
                item.header.takeUnless { it.isNullOrEmpty() }?.let { text = it } ?: kotlin.run { binding.txtBanner.gone() }
            }
            // The title's HTML is reduced to trimmed plain text before it reaches sendTitle. This
            // happens again on every bind of the header row.
            val title = HtmlCompat.fromHtml(item.title.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY).trim().toString()
            sendTitle(title)
            binding.txtSummary.text = HtmlCompat.fromHtml(item.summary.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
            binding.txtAuthor.text = item.text
            binding.txtDateTime.text = item.credits ?: ""

            try {
                // Deferred to the view's message queue, so the share listeners and the
                // scroll-listener registration happen after this bind returns. layoutPosition is
                // read at that later time.
                binding.root.post {
                    val enewsActivity = homeNewsDetailFragment.activity as? ENewsActivity
                    val articleTitle = HtmlCompat.fromHtml(item.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
                    val articleTiniUrl = "https://www.entnews.example/" + item.contentUrl
                    binding.shareLayout.run {
                        // The boolean argument picks the target of shareToFacebookOrTwitter: true
                        // for the Facebook button and false for the Twitter button. All four
                        // buttons do nothing if the fragment's activity is not an ENewsActivity.
                        facebookShare.setOnClickListener { enewsActivity?.shareToFacebookOrTwitter(articleTitle, articleTiniUrl, true) }
                        twitterShare.setOnClickListener { enewsActivity?.shareToFacebookOrTwitter(articleTitle, articleTiniUrl, false) }
                        copyShare.setOnClickListener { enewsActivity?.copyToClipboard(articleTiniUrl) }
                        generalShare.setOnClickListener { enewsActivity?.share(articleTitle, articleTiniUrl) }
                    }
                    // Registers this row's position with the scroll listener under the
                    // "NEWS_HEADER" key. videoWithText rows do the same under their own key.
                    videoPlayerScrollListener.listenFor("NEWS_HEADER", layoutPosition)
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Shows an inline image with its credit line and HTML body text, and reports a page load each
     * time it is bound.
     */
    inner class PhotoWithTextViewHolder(private val binding: ItemNewsDetailsPhotoBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindView(item: SegmentItemUI, position: Int) {
            val enewsActivity = homeNewsDetailFragment.activity as? ENewsActivity
            // The page name joins the image id and title. For example, id 42 and title "Red
            // Carpet" give "news:articles:42:Red Carpet", and a null id appears as "null". Because
            // this runs on every bind, scrolling back to the row reports it again.
            enewsActivity?.let {
                it.trackOmniturePageLoad(
                    pageName = "news:articles:" + item.image?.id + ":" + item.image?.title,
                    contentTitle = item.image?.title,
                    section1 = "",
                    section2 = "",
                    pageSponsor = "",
                    timeHour = SimpleDateFormat("HH:mm aa", Locale.getDefault()).format(calendar.time),
                    timeDayOfWeek = calendar[Calendar.DAY_OF_WEEK].toString(),
                    timeDayType = dayType,
                    timePublishDate = "",
                    contentType = "articles",
                    newRepeat = "repeat",
                    categoryTag = "",
                    appName = homeNewsDetailFragment.context?.getString(R.string.app_name),
                    deviceType = Build.DEVICE,
                    mobileOS = System.getProperty("os.version"),
                    appVersion = "7.1.5",
                    galleryName = "",
                    pageLevel = "detail",
                    carrierName = (homeNewsDetailFragment.context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName,
                    alternatePageType = "",
                    advertiser = "",
                    internalSearchKeyword = "",
                    contentOpenType = "",
                    contentPushInfo = "",
                    articleName = article?.title
                )

            }

            // Only adapter position 1 hides the image and credit; any other position shows them.
            // Both branches set visibility explicitly, so a recycled holder never keeps the
            // earlier state.
            if (position != 1) {
                binding.imgNews.visible()
                binding.txtFooter.visible()
                binding.txtFooter.gravity = Gravity.START
                BindingAdapter.loadImage(binding.imgNews, item.image?.src)
                // The footer text is replaced only when the credits are non-empty.
                item.image?.credits?.takeUnless { it.isEmpty() }?.let { binding.txtFooter.text = it }
            } else {
                binding.imgNews.gone()
                binding.txtFooter.gone()
            }
            // The dark stylesheet is chosen when UtilsWithContext reports dark mode; otherwise the
            // light one is used.
            lateinit var cssSheetName: String
            if (UtilsWithContext.isDarkMode()) {
                cssSheetName = "style-dark.css"
            } else {
                cssSheetName = "style.css"
            }
            val english = "<link rel=\"stylesheet\" type=\"text/css\" href=\"$cssSheetName\" />" + item.text.getWebText()
            binding.textWeb.loadDataWithBaseURL("file:///android_asset/", english.replace("www.", ""), "text/html", "utf-8", null)
            binding.textWeb.webViewClient = ENewsWebViewClient()
            // The zoom request is posted rather than called directly, so it runs after the click
            // handler returns.
            binding.imgNews.setOnClickListener {
                binding.root.post {
                    homeNewsDetailLandingFragment.showZoomedImage(item.image?.src)
                }
            }
        }
    }

    /**
     * Same tracking and position-1 rule as PhotoWithTextViewHolder, but it shows no body text.
     */
    inner class PhotoOnlyViewHolder(private val binding: ItemNewsDetailsPhotoBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindView(item: SegmentItemUI, position: Int) {
            val enewsActivity = homeNewsDetailFragment.activity as? ENewsActivity
            enewsActivity?.let {
                it.trackOmniturePageLoad(
                    pageName = "news:articles:" + item.image?.id + ":" + item.image?.title,
                    contentTitle = item.image?.title,
                    section1 = "",
                    section2 = "",
                    pageSponsor = "",
                    timeHour = SimpleDateFormat("HH:mm aa", Locale.getDefault()).format(calendar.time),
                    timeDayOfWeek = calendar[Calendar.DAY_OF_WEEK].toString(),
                    timeDayType = dayType,
                    timePublishDate = "",
                    contentType = "articles",
                    newRepeat = "repeat",
                    categoryTag = "",
                    appName = homeNewsDetailFragment.context?.getString(R.string.app_name),
                    deviceType = Build.DEVICE,
                    mobileOS = System.getProperty("os.version"),
                    appVersion = "7.1.5",
                    galleryName = "",
                    pageLevel = "detail",
                    carrierName = (homeNewsDetailFragment.context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName,
                    alternatePageType = "",
                    advertiser = "",
                    internalSearchKeyword = "",
                    contentOpenType = "",
                    contentPushInfo = "",
                    articleName = article?.title
                )

            }
            if (position != 1) {
                binding.imgNews.visibility = View.VISIBLE
                binding.txtFooter.visibility = View.VISIBLE
                binding.txtFooter.gravity = Gravity.START
                BindingAdapter.loadImage(binding.imgNews, item.image?.src)
                // Unlike the photo-with-text holder, this one always overwrites the footer, using
                // an empty string when credits are missing.
                binding.txtFooter.text = item.image?.credits ?: ""
            } else {
                binding.imgNews.visibility = View.GONE
                binding.txtFooter.visibility = View.GONE
            }
            binding.imgNews.setOnClickListener {
                binding.root.post {
                    homeNewsDetailLandingFragment.showZoomedImage(item.image?.src)
                }
            }

        }
    }

    /**
     * Has two phases. First it shows the poll questions with radio rows and a tap overlay. After
     * the tap, the redirect page opens and, one second later, the same container is refilled with
     * result bars and a thanks view.
     */
    inner class PollViewHolder(private val binding: ItemNewsDetailsPollBinding) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        fun bindView(item: Poll?) {
            val cssSheetName: String = if (UtilsWithContext.isDarkMode()) {
                "style-dark.css"
            } else {
                "style.css"
            }

            // The poll title is centred inside a paragraph. A null poll gives the text "null",
            // because string concatenation turns null into that text.
            val data = "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + cssSheetName + "\" />" + "<center><p>" + item?.title + "</p></center>"
            binding.textWeb.loadDataWithBaseURL("file:///android_asset/", data.replace("www.", ""), "text/html", "utf-8", null)
            // Each bind adds child views to pollOptions, so the container is emptied first.
            // Without this, a recycled holder would stack one poll's questions on top of
            // another's.
            binding.pollOptions.removeAllViews()
            // The overlay is made visible again on every bind, so the first tap on each bound poll
            // reaches its click listener.
            binding.touchListener.visible()
            binding.textWeb.webViewClient = ENewsWebViewClient()
            binding.touchListener.setOnClickListener {
                val builder = CustomTabsIntent.Builder()
                val customTabsIntent: CustomTabsIntent = builder.build()
                binding.touchListener.gone()
                val redirectUrl = item?.redirectUrl
                customTabsIntent.launchUrl(binding.root.context, Uri.parse(redirectUrl?.replace("entnews.example/", "entnews.example//")))
                // Posted to the main looper one second after the tap. The results then replace
                // whatever pollOptions holds at that moment.
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.pollOptions.removeAllViews()
                    item?.questions?.forEach { question ->
                        val webView = WebView(binding.root.context)
                        webView.loadDataWithBaseURL("file:///android_asset/",
                            ("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + cssSheetName +
                                    "\" /><center><p style=\"color:#bc2a9b;\">" + question?.questionText + "</p></center>").replace("www.", ""),
                            "text/html",
                            "utf-8",
                            null
                        )
                        binding.pollOptions.addView(webView)

                        question?.choices?.forEach { choice ->
                            val pollAfterBinding = ItemNewsDetailsPollAfterBinding.inflate(homeNewsDetailFragment.layoutInflater)
                            pollAfterBinding.choiceText.text = choice?.choiceText
                            pollAfterBinding.choicePercentage.text = choice?.resultPercentage?.toString()
                            // The bar animates to the percentage truncated to an Int, so 62.5
                            // becomes 62. Only a Double value is read; any other value, or null,
                            // animates to 0.
                            val progressAnim = ObjectAnimator.ofInt(pollAfterBinding.choiceProgress, "progress", ((choice?.resultPercentage as? Double) ?: 0).toInt())
                            progressAnim.start()
                            binding.pollOptions.addView(pollAfterBinding.root)
                        }
                        // One thanks view is appended after each question's result rows.
                        val votingThanksBinding = VotingThanksBinding.inflate(homeNewsDetailFragment.layoutInflater)
                        binding.pollOptions.addView(votingThanksBinding.root)
                    }
                }, 1000)
            }
            // Builds the pre-vote view: for each question, a WebView with the question text,
            // followed by one radio row per choice.
            item?.questions?.forEach { question ->
                val webView = WebView(binding.root.context)
                webView.loadDataWithBaseURL("file:///android_asset/",
                    ("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + cssSheetName +
                            "\" /><center><p style=\"color:#bc2a9b;\">" + question?.questionText + "</p></center>").replace("www.", ""),
                    "text/html",
                    "utf-8",
                    null
                )
                binding.pollOptions.addView(webView)

                question?.choices?.forEach { choice ->
                    val pollBeforeBinding = ItemNewsDetailsPollBeforeBinding.inflate(homeNewsDetailFragment.layoutInflater)
                    pollBeforeBinding.radioButton.text = choice?.choiceText
                    binding.pollOptions.addView(pollBeforeBinding.root)
                }
            }
        }
    }

    /**
     * Renders the segment's text alone in the shared text layout, with the theme stylesheet.
     */
    inner class TextOnlyViewHolder(private val binding: ItemNewsDetailsTextBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindView(item: SegmentItemUI) {
            var cssSheetName: String = if (UtilsWithContext.isDarkMode()) {
                "style-dark.css"
            } else {
                "style.css"
            }
            // getWebText converts the segment text before the stylesheet link is placed in front
            // of it.
            val english = "<link rel=\"stylesheet\" type=\"text/css\" href=\"$cssSheetName\" />" + item.text.getWebText()
            binding.textWeb.loadDataWithBaseURL("file:///android_asset/", english.replace("www.", ""), "text/html", "utf-8", null)
            binding.textWeb.webViewClient = ENewsWebViewClient()
        }
    }

    /**
     * Same as the text-only holder, except it uses the tune_in stylesheets.
     */
    inner class TuneInViewHolder(private val binding: ItemNewsDetailsTextBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindView(item: SegmentItemUI) {
            var cssSheetName: String = if (UtilsWithContext.isDarkMode()) {
                "tune_in_style-dark.css"
            } else {
                "tune_in_style.css"
            }
            val english = "<link rel=\"stylesheet\" type=\"text/css\" href=\"$cssSheetName\" />" + item.text.getWebText()
            binding.textWeb.loadDataWithBaseURL("file:///android_asset/", english.replace("www.", ""), "text/html", "utf-8", null)
            binding.textWeb.webViewClient = ENewsWebViewClient()
        }
    }

    /**
     * Renders embedded third-party HTML. Sized iframes are rescaled to the row's width, and
     * JavaScript and DOM storage are turned on for the embed.
     */
    inner class HtmlWithTextViewHolder(private val binding: ItemNewsDetailsTextBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetJavaScriptEnabled")
        fun bindView(item: SegmentItemUI) {
            // This setting is static and covers every WebView in the process. Each bind turns it
            // on or off according to the app's debuggable flag.
            WebView.setWebContentsDebuggingEnabled((binding.root.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            var targetWidth =""
            var targetHeight =""
            // three-character width/height values taken from the embed markup
            try {
            // Reads the three characters after the opening quote. For example, width="560" gives
            // "560" and height="315" gives "315". If an attribute is missing, indexOf returns -1,
            // so characters 6 to 8 are read instead; if the string is too short, the catch leaves
            // the value as an empty string.
            targetWidth = item.html?.substring((item.html?.indexOf("width=\"" ) ?: 0) + 7, (item.html?.indexOf("width=\"" ) ?: 0) + 10) ?: ""
            targetHeight = item.html?.substring((item.html?.indexOf("height=\"" ) ?: 0) + 8, (item.html?.indexOf("height=\"" ) ?: 0) + 11) ?: ""
            }catch (e: Exception){
            }

            // Posted so getWidth returns the laid-out width rather than 0.
            binding.textWeb.post {

                val width = binding.textWeb.getWidth()
                val widthFloat = if (targetWidth.isNumeric()) {
                    targetWidth.toInt()
                } else {
                    0
                }
                // Example: a view 1080 pixels wide and an embed width of 560 give a multiplier of
                // about 1.93. When the width is 0, the division gives Infinity, but the width-0
                // branch below never uses the result.
                val multiplier = width.toDouble() / widthFloat
                val heightFloat = if (targetHeight.isNumeric()) {
                    targetHeight.toInt()
                } else {
                    0
                }
                // With the numbers above, 315 × 1.93 gives a height of about 607.5. It stays a
                // Double, so it is written with a decimal point.
                val finalHeight = heightFloat * multiplier
                val webData = (item.html.getWebText() ?: "").replace("src=\"//", "src=\"https://").replace("src='//","src='https://")
                var finalHtmlData: String
                // If either dimension is missing or not numeric, the markup is used as is.
                if (widthFloat == 0 || heightFloat == 0) {
                    finalHtmlData = webData
                } else {
                    // Only exact matches of the original values are replaced. With the example
                    // above, width="560" becomes width="1080" and height="315" becomes
                    // height="607.5".
                    finalHtmlData = webData.replace("width=\"" + widthFloat + "\"", "width=\"" + width + "\"")
                        .replace("height=\"" + heightFloat + "\"", "height=\"" + finalHeight + "\"")
                }
                lateinit var cssSheetName: String
                if (UtilsWithContext.isDarkMode()) {
                    cssSheetName = "tune_in_style-dark.css"
                } else {
                    cssSheetName = "tune_in_style.css"
                }
                val english = "<link rel=\"stylesheet\" type=\"text/css\" href=\"$cssSheetName\" />" + finalHtmlData
                binding.textWeb.webChromeClient = WebChromeClient()
                binding.textWeb.webViewClient = ENewsWebViewClient()
                // Overview mode and wide viewport are turned on only for iframe markup that
                // carries both size attributes. They are never turned off here, so a recycled
                // holder keeps them.
                if (finalHtmlData.contains("iframe") && finalHtmlData.contains("width=") && finalHtmlData.contains("height=")) {
                    binding.textWeb.settings.loadWithOverviewMode = true
                    binding.textWeb.settings.useWideViewPort = true
                }
                // These WebView settings are applied on every bind, before either load call below.
                binding.textWeb.settings.javaScriptEnabled = true // for enabling JavaScript
                binding.textWeb.settings.databaseEnabled = true
                binding.textWeb.settings.domStorageEnabled = true
                binding.textWeb.settings.allowFileAccess = false
                binding.textWeb.settings.allowContentAccess = false


                // Handles a specific embedded player tag with a script-driven fullscreen layout
                // instead of the asset-based load.
                if (english.contains("<fw-") && english.contains("channel=\"eonline\"")){
                    // opens the embedded player fullscreen, then hides its minimize button
                    val fwsb = "<script>var counterFw = 0;"+
                            "var functionFw = setInterval(function() { document.getElementById(\"fwsb\").shadowRoot.querySelector('[aria-label=\"Click to Fullscreen player\"]').click(); counterFw++; if(counterFw === 1) { clearInterval(functionFw); var counterFw2 = 0;var functionFw2 = setInterval(function() { document.getElementById(\"fwsb\").shadowRoot.querySelector('[aria-label=\"Click to minimize player\"]').style.visibility = 'hidden'; counterFw2++; if(counterFw2 === 1) { clearInterval(functionFw2); }}, 100);}}, 100); "+"</script>"
                    // Renaming the channel also adds id="fwsb", which is the element the injected
                    // script looks up. Each interval in that script runs once, 100 ms after it
                    // starts, and then clears itself.
                    var website = english.replace("channel=\"eonline\"", "channel=\"mideno\" id=\"fwsb\"")
                    website += fwsb
                    //Scale - embed / responsive - embedded
                    val params = binding.textWeb.layoutParams
                    // The height is fixed at 1.665 times the current width. For example, a width
                    // of 1080 gives 1798 pixels.
                    params.height = ((binding.textWeb.width.toDouble()) * (1.665)).roundToInt()
                    binding.textWeb.layoutParams = params
                    // The base URL here is the site itself, so the relative stylesheet href
                    // resolves against that host rather than the app's assets.
                    binding.textWeb.loadDataWithBaseURL("https://www.entnews.example/", website, "text/html", null, "https://www.entnews.example/")
                }
                else {
                    val params = binding.textWeb.layoutParams
                    // Resetting to WRAP_CONTENT undoes any fixed height left by the embed branch
                    // when this holder is reused for other markup.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.textWeb.layoutParams = params
                    binding.textWeb.loadDataWithBaseURL("file:///android_asset/", english, "text/html", "utf-8", null)
                }
            }
        }
    }



    /**
     * Shows a product block: title, description WebView, thumbnail, and one purchase button per
     * offer. Each button reports a click and then opens the offer in a Custom Tab.
     */
    inner class ECommerceViewHolder(private val binding: ItemEcommerceBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        fun bindView(item: SegmentItemUI) {

            binding.txtTitle.text = item.productOfferContent?.itemTitle
            val cssSheetName: String = if (UtilsWithContext.isDarkMode()) {
                "tune_in_style-dark.css"
            } else {
                "tune_in_style.css"
            }

            // A null itemText is appended as the text "null".
            val data = "<link rel=\"stylesheet\" type=\"text/css\" href=\"$cssSheetName\" />" +
                    item.productOfferContent?.itemText

            binding.textWeb.loadDataWithBaseURL("file:///android_asset/", data.replace("www.", ""), "text/html", "utf-8", null)
            binding.textWeb.webViewClient = ENewsWebViewClient()


            // Tapping the thumbnail opens the same image zoomed through the landing fragment.
            BindingAdapter.loadImage(binding.imgProduct, item.productOfferContent?.thumbnail?.src)


            binding.imgProduct.setOnClickListener {
                binding.root.post {
                    homeNewsDetailLandingFragment.showZoomedImage(item.productOfferContent?.thumbnail?.src)
                }
            }
            // The offer buttons are built in a posted block. The container is emptied first, so
            // rebinding replaces the earlier buttons instead of adding more.
            binding.root.post {
                binding.ecommRootLl.removeAllViews()
                (item.productOfferContent?.offers ?: emptyList()).forEach { it ->
                    val inflater = LayoutInflater.from(binding.root.context)
                    // Inflated with a null parent, so the layout gets no parent-specific params.
                    // Explicit ConstraintLayout params are assigned right after.
                    val child = inflater.inflate(R.layout.ecommerce_button_layout, null)

                    val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // setMargins takes pixel values, so these margins do not scale with screen
                    // density.
                    lp.setMargins(30, 15, 30, 10)
                    child.layoutParams = lp
                    val originalPriceV = child.findViewById<TextView>(R.id.txt_original_price)
                    val currentPriceV = child.findViewById<TextView>(R.id.txt_current_price)
                    val buyPriceV = child.findViewById<TextView>(R.id.txt_buy_price)
                    val eCommerceButtonV = child.findViewById<TextView>(R.id.txt_eommerce_button)
                    // A differing, non-empty original price shows a struck-through original price
                    // next to the current price. For example, "$50" and "$40" show a struck "$50"
                    // beside "$40", while "$40" and "$40" show only a buy price of "$40".
                    if (it.originalPrice != it.currentPrice && !it.originalPrice.isNullOrEmpty()) {
                        originalPriceV.text = it.originalPrice
                        originalPriceV.paintFlags = originalPriceV.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        currentPriceV.text = it.currentPrice
                        originalPriceV.visibility = View.VISIBLE
                        currentPriceV.visibility = View.VISIBLE
                        buyPriceV.visibility = View.GONE
                    } else {
                        buyPriceV.text = it.currentPrice
                        originalPriceV.visibility = View.GONE
                        currentPriceV.visibility = View.GONE
                        buyPriceV.visibility = View.VISIBLE
                    }

                    eCommerceButtonV.text = it.text


                    // Inside this listener, it still refers to the offer from the loop, so the
                    // tracked call-to-action and the opened URL belong to that offer.
                    child.setOnClickListener { _ ->
                        val enewsActivity = homeNewsDetailFragment.activity as? ENewsActivity
                        enewsActivity?.trackOmnitureWidgetClicks(
                            location = "news-detail",
                            name = "e-commerce-buy",
                            targetName = item.textBlockType,
                            elementClicked = "button",
                            callToAction = it.text,
                            type = "",
                            advertiser = "",
                            productName = item.productOfferContent?.itemTitle,
                            productID = item.productOfferContent?.offerId,
                            articleID = homeNewsDetailFragment.newsDetails?.id.toString(),
                            destinationName = "",
                            widgetClick = "",
                            products = "",
                            widgetType = "text-block"
                        )

                        val builder = CustomTabsIntent.Builder()
                        val customTabsIntent: CustomTabsIntent = builder.build()
                        customTabsIntent.launchUrl(child.context, Uri.parse(it.url))
                    }
                    binding.ecommRootLl.addView(child)
                }
            }

        }
    }

    /**
     * Shows an optional inline video above the segment's text. The whole bind runs in a posted
     * block.
     */
    inner class VideoWithTextViewHolder(private val binding: ItemNewsDetailsTextBinding) : PlayerViewViewHolder(binding.root) {
        fun bindView(item: SegmentItemUI) {
            binding.root.post {
                // The video area is hidden when the segment has no video, or when the fragment
                // reports that this video is already shown first.
                if (homeNewsDetailFragment.isThisVideoAtFirst(item) || item.video == null) {
                    binding.videoLayout.gone()
                } else {
                    binding.videoLayout.visible()
                    BindingAdapter.loadImage(binding.imgExpand, item.video?.thumbnail?.src)
                    // Hands the container, the video cast to PlayerSessionModel, the position as a
                    // string, a check on whether the fragment is visible, and a scroll-listener
                    // registration callback to the base holder's bindClickEvent.
                    bindClickEvent(
                        binding.videoContainer,
                        item.video as PlayerSessionModel, layoutPosition.toString(),
                        { homeNewsDetailFragment.isVisible },
                        { videoPlayerScrollListener.listenFor("videoWithText", layoutPosition) }
                    )
                }
                var cssSheetName: String = if (UtilsWithContext.isDarkMode()) {
                    "style-dark.css"
                } else {
                    "style.css"
                }
                val english = "<link rel=\"stylesheet\" type=\"text/css\" href=\"$cssSheetName\" />" + item.text.getWebText()
                binding.textWeb.loadDataWithBaseURL("file:///android_asset/", english.replace("www.", ""), "text/html", "utf-8", null)
                binding.textWeb.webViewClient = ENewsWebViewClient()
            }
        }
    }

    /**
     * Binds an ad widget model through data binding.
     */
    inner class AdViewHolder(private val binding: MpsAdLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindView(item: SegmentItemUI) {
            // The model is flagged as coming from a news page before it is handed to the binding.
            item.widgetItemUI?.isFromNews= true
            binding.categorygriditem = item.widgetItemUI
            // Applies the binding now rather than on the next frame, so the row is filled before
            // it is measured.
            binding.executePendingBindings()
        }
    }

    /**
     * Shows a related-content card with a thumbnail and title. A tap reports the click and then
     * opens the link in a Custom Tab or an in-app destination.
     */
    inner class CallToActionViewHolder(private val binding: ItemNewsDetailsCtaBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindView(item: SegmentItemUI) {
            BindingAdapter.loadImage(binding.imgNews, item.thumbnail?.src)
            // An empty or null text falls back to the gallery title, and then to an empty string.
            // The result is reduced to trimmed plain text.
            binding.txtRelatedTitle.text =
                HtmlCompat.fromHtml((item.text ?: "").ifEmpty { item.gallery?.title ?: "" }, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
            binding.rootLayout.setOnClickListener {

                val enewsActivity = homeNewsDetailFragment.activity as? ENewsActivity
                enewsActivity?.let {
                    it.trackOmnitureWidgetClicks(
                        location = "news-detail",
                        name = "e-commerce-buy",
                        targetName = item.textBlockType,
                        elementClicked = "button",
                        callToAction = item.contentUrl,
                        type = "",
                        advertiser = "",
                        productName = "",
                        productID = "",
                        articleID = homeNewsDetailFragment.newsDetails?.id.toString(),
                        destinationName = "",
                        widgetClick = "",
                        products = "",
                        widgetType = "call-to-action"
                    )

                }

                // A pageType of "external" opens the link, with the slash after the host doubled,
                // in a Custom Tab. Any other value navigates in-app; that path requires
                // homeNewsDetailFragment to be an ENewsFragment, or the cast throws.
                if (item.pageType == "external") {
                    val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
                    customTabsIntent.launchUrl(binding.root.context, Uri.parse(item.link?.replace("entnews.example/", "entnews.example//")))
                } else {
                    (homeNewsDetailFragment as ENewsFragment).goToDestination(false, item.pageType ?: "", item.link ?: "", "")
                }
            }
            binding.imgNews.setOnClickListener {
                binding.root.post {
                    homeNewsDetailLandingFragment.showZoomedImage(item.thumbnail?.src)
                }
            }
        }
    }

    /**
     * Shows one vertical-gallery entry: image, credit, title and caption. Each bind reports a page
     * load with alternatePageType set to "vertical-gallery".
     */
    inner class VerticalGalleryViewHolder(private val binding: ItemVerticalGalleryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindView(item: SegmentItemUI) {
            val enewsActivity = homeNewsDetailFragment.activity as? ENewsActivity
            enewsActivity?.let {
                it.trackOmniturePageLoad(
                    pageName = "news:articles:" + item.id + ":" + item.title,
                    contentTitle = item.image?.omnitureTitle,
                    section1 = "",
                    section2 = "",
                    pageSponsor = "",
                    timeHour = SimpleDateFormat("HH:mm aa", Locale.getDefault()).format(calendar.time),
                    timeDayOfWeek = calendar[Calendar.DAY_OF_WEEK].toString(),
                    timeDayType = dayType,
                    timePublishDate = "",
                    contentType = "articles",
                    newRepeat = "repeat",
                    categoryTag = "",
                    appName = homeNewsDetailFragment.context?.getString(R.string.app_name),
                    deviceType = Build.DEVICE,
                    mobileOS = System.getProperty("os.version"),
                    appVersion = "7.1.5",
                    galleryName = "",
                    pageLevel = "detail",
                    carrierName = (homeNewsDetailFragment.context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName,
                    alternatePageType = "vertical-gallery",
                    advertiser = "",
                    internalSearchKeyword = "",
                    contentOpenType = "",
                    contentPushInfo = "",
                    articleName = article?.title
                )

            }
            BindingAdapter.loadImage(binding.imgNews, item.image?.src)
            binding.txtFooter.text = item.credits ?: ""
            // Credits here are aligned to the end, while the photo holders align theirs to the
            // start.
            binding.txtFooter.gravity = Gravity.END
            binding.txtTitle.text = HtmlCompat.fromHtml(item.title.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
            var cssSheetName: String = if (UtilsWithContext.isDarkMode()) {
                "style-dark.css"
            } else {
                "style.css"
            }
            // The caption, not the segment text, fills the WebView.
            val english = "<link rel=\"stylesheet\" type=\"text/css\" href=\"$cssSheetName\" />" + (item.image?.caption).getWebText()
            binding.textWeb.loadDataWithBaseURL("file:///android_asset/", english.replace("www.", ""), "text/html", "utf-8", null)
            binding.textWeb.webViewClient = ENewsWebViewClient()
            binding.imgNews.setOnClickListener {
                binding.root.post {
                    homeNewsDetailLandingFragment.showZoomedImage(item.image?.src)
                }
            }
        }
    }


    /**
     * Placeholder for any view-type code with no layout. onBindViewHolder never binds it.
     */
    inner class IgnoreHolder(binding: EmptyBinding) : RecyclerView.ViewHolder(binding.root)

}
