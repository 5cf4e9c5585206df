/*
 * WidgetItemUI holds the display and navigation fields of one home-feed list item, which a mapper
 * fills in before the item is shown. Its getters turn those fields into View.VISIBLE or View.GONE
 * values for the bound layout. A click first picks an analytics widget name from layoutId and
 * sends tracking through the hosting activity, then navigates through the enclosing ENewsFragment.
 * One companion flag, isPhotoTextVisibleVar, is shared by every instance: onPhotoDetailClick flips
 * it, and isPhotoTextVisible and isTapForMoreVisible read it once concatAdapter rebinds the items.
 */
package com.qualara.android.e.uimodel

import android.text.SpannableString
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.findFragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ConcatAdapter
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.extensions.animateUpAndDown
import com.qualara.android.e.extensions.isVisible
import com.qualara.android.e.extensions.slideDownAndHide
import com.qualara.android.e.extensions.slideUpAndFadeInMyNewsText
import com.qualara.android.e.extensions.slideUpAndShow
import com.qualara.android.e.extensions.zoomOutImageMyNews
import com.qualara.android.e.fragment.ENewsFragment
import com.qualara.android.e.misc.taboola.PlacementInfo
import com.qualara.android.e.model.AdobeAnalytics
import com.qualara.android.e.model.Branding
import com.qualara.android.e.model.ContentData
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.model.GridV2
import com.qualara.android.e.model.Widget

class WidgetItemUI : ListItemModel, View.OnClickListener {
    var timestampsEnabled: Boolean = false
    var authorBylineEnabled: Boolean = false
    var isAdSponsored: Boolean = false
    var analytics: AdobeAnalytics? = null
    var branding: Branding? = null
    var isPhotosWithPadding: Boolean = false

    var shouldRemovePadding: Boolean = false

    var isFromNews: Boolean = false
    var videoWidget: Widget? = null

    var videoWidgetItem: FrontdoorItem? = null

    /**
     * Stays -1 until the mapper sets it. Equality and click tracking both depend on it.
     */
    override var layoutId: Int = -1

    var isLargeItem: Boolean = true

    var thumbnail: String = ""
    var image: String = ""

    var imageCredits: String = ""
    var imageCaption: String = ""

    var title: String = ""

    var spannableString: SpannableString = SpannableString("")
        set(value) { field = value }
        get() { return field }

    var text: String = ""
    var description: String = ""
    var isGallery: Boolean = false
    var isVideo: Boolean = false
    var time: String = ""

    var headerOne: String = ""
    var headerTwo: String = ""

    var isFromPhotos: Boolean = false

    // Ad item
    var adSize: String = ""

    var adUnitId: String = ""

    var isVertical: Boolean = false
    var verticalPagination: String = ""

    var detailsUrl: String = ""
    var isShare: Boolean = false

    var authors: String = ""
    var webUrl: String = ""
    var embedHtml: String = ""
    var pageType: String = ""
    var snipe: String = ""
    /**
     * Nullable, but onClick treats null the same as an empty string and falls back to pageType.
     */
    var widgetType: String? = ""
    var contentData: ContentData? = null

    //value to set, whether to open webview or native part
    var useWebView: Boolean = false

    //set gradient visibility for image.
    var isGradientVisible: Boolean = false

    var adView: AdManagerAdView? = null
    /**
     * Both start false, so observers see the ad as neither loaded nor failed until something posts
     * a value.
     */
    val isAdLoaded: MutableLiveData<Boolean> = MutableLiveData(false)
    val isAdLoadedFailed: MutableLiveData<Boolean> = MutableLiveData(false)

    // Taboola
    var taboolaItem: PlacementInfo.Properties? = null
    var taboolaPageUrl: String? = null

    // notified when the shared photo text visibility toggles
    var concatAdapter: ConcatAdapter? = null
    var photosAdItem: WidgetItemUI? = null
    var photosAdItem2: WidgetItemUI? = null

    // Overrides for the values tracked on click
    var widgetAnalytics: WidgetAnalytics? = null
    // grid holding two items
    var gridV2: GridV2? = null

    // visibility of the tap-for-more hint
    var tapForMoreVisible: Int = View.GONE

    /**
     * Trimming means whitespace-only authors such as "  " hide the byline even when
     * authorBylineEnabled is true.
     */
    val isAuthorBylineEnabled: Int
        get() = if (authorBylineEnabled && authors.trim().isNotEmpty()) View.VISIBLE else View.GONE

    val isSecondItemInGridVisible: Int
        get() = if (gridV2?.frontdoorItem2 != null) View.VISIBLE else View.GONE

    val isSnipeVisible: Int
        get() = if (snipe.trim().isNotEmpty()) View.VISIBLE else View.GONE

    /**
     * Only layoutId, title and thumbnail take part, so two items that differ only in URLs, images
     * or flags count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WidgetItemUI

        if (layoutId != other.layoutId) return false
        if (title != other.title) return false
        if (thumbnail != other.thumbnail) return false

        return true
    }

    /**
     * Built from the same three fields as equals, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = layoutId
        result = 31 * result + title.hashCode()
        result = 31 * result + thumbnail.hashCode()
        return result
    }

    override fun onClick(view: View) {
        // Each known layout uses analyticsWidgetName when it is non-null and non-empty, otherwise
        // a fixed fallback. For example, a hero item with analyticsWidgetName "" gets
        // "hero-large-teaser". Any other layout, including the unset -1, gets "".
        val omnitureName = when(layoutId) {
            R.layout.home_enews_category_grid_mobile_gallery_large -> analytics?.analyticsWidgetName.takeIf { !it.isNullOrEmpty() } ?: "photo-carousel"
            R.layout.home_enews_v2_gallery -> analytics?.analyticsWidgetName.takeIf { !it.isNullOrEmpty() } ?: "gallery-large-teaser"
            R.layout.home_enews_v2_hero-> analytics?.analyticsWidgetName.takeIf { !it.isNullOrEmpty() } ?: "hero-large-teaser"
            R.layout.home_enews_v2_video_big,
            R.layout.home_enews_v2_video_small -> analytics?.analyticsWidgetName.takeIf { !it.isNullOrEmpty() } ?: "video-ten"
            R.layout.home_enews_v2_mixed_content_feed_article_video_gallery -> analytics?.analyticsWidgetName.takeIf { !it.isNullOrEmpty() } ?: "content-feed"
            R.layout.home_enews_v2_see_more -> analytics?.analyticsWidgetName.takeIf { !it.isNullOrEmpty() } ?: "see-more"
            R.layout.home_enews_v2_grid -> {
                val gridName = analytics?.analyticsWidgetName.takeIf { !it.isNullOrEmpty() } ?: "square-grid"
                // An existing widgetAnalytics is changed in place and kept, so its values carry
                // over to later clicks. A click on a view that is neither grid item keeps the
                // previous callToAction. A new WidgetAnalytics is built only when none exists.
                widgetAnalytics = widgetAnalytics?.also {
                    it.elementClicked = "shop-content"

                    if (view.id == R.id.grid_item_1) {
                        it.callToAction = gridV2?.frontdoorItem1?.title
                    }
                    else if (view.id == R.id.grid_item_2) {
                        it.callToAction = gridV2?.frontdoorItem2?.title
                    }
                } ?: WidgetAnalytics(
                    elementClicked = "shop-content",
                    callToAction = when (view.id) {
                        R.id.grid_item_1 -> gridV2?.frontdoorItem1?.title
                        R.id.grid_item_2 -> gridV2?.frontdoorItem2?.title
                        else -> null
                    }
                )
                gridName
            }
            else -> ""
        }

        // findFragment throws if the view is not inside an ENewsFragment. Tracking is skipped when
        // the host activity is not an ENewsActivity, but navigation below still runs.
        val activity = view.findFragment<ENewsFragment>().activity

        if (activity is ENewsActivity) {
            // Each argument takes the widgetAnalytics value first and a default second. For the
            // type, widgetType null and pageType "article" yield "article", while widgetType
            // "video" wins over pageType.
            activity.trackOmnitureWidgetClicks(
                widgetAnalytics?.location ?: "home",
                widgetAnalytics?.name ?: omnitureName,
                widgetAnalytics?.targetName ?: "home",
                widgetAnalytics?.elementClicked ?: title,
                widgetAnalytics?.callToAction ?: title,
                widgetAnalytics?.type ?: if ((widgetType ?: "").isNotEmpty()) widgetType else pageType,
                null,
                omnitureName,
                null,
                null,
                null,
                null,
                omnitureName
            )
        }

        // Grid cells navigate with the fields of their own FrontdoorItem and do nothing when
        // gridV2 or that item is null. Every other view uses this item's fields plus its vertical
        // pagination values, and passes title instead of text for trending-bar items.
        when (view.id) {
            R.id.grid_item_1 ->
                gridV2?.frontdoorItem1?.also {
                    view.findFragment<ENewsFragment>().goToDestination(it.useWebView, it.pageType, it.detailsUrl,
                        it.webUrl, if (view.id == R.id.trending_bar_recycler_item) it.title else it.text)
                }

            R.id.grid_item_2 ->
                gridV2?.frontdoorItem2?.also {
                    view.findFragment<ENewsFragment>().goToDestination(it.useWebView, it.pageType, it.detailsUrl,
                        it.webUrl, if (view.id == R.id.trending_bar_recycler_item) it.title else it.text)
                }

            else -> view.findFragment<ENewsFragment>().goToDestination(useWebView, pageType, detailsUrl, webUrl,
                if (view.id == R.id.trending_bar_recycler_item) title else text, isVertical, verticalPagination)
        }
    }

    fun onSearchShare(view: View) {
        // The unchecked cast throws ClassCastException when the host is not an ENewsActivity,
        // unlike onClick, which checks first. Here webUrl is shared as-is, without the host prefix
        // onShareClick adds.
        val activity = view.findFragment<ENewsFragment>().activity as ENewsActivity
        activity.share(title, webUrl)
    }

    fun onShareClick(view: View) {
        val activity = view.findFragment<ENewsFragment>().activity as ENewsActivity
        // webUrl is appended as a path to a fixed host. A view id outside the four share buttons
        // builds the link and then does nothing.
        val link = "https://www.entertainment-news.example/$webUrl"
        when (view.id) {
            R.id.twitterSharePhoto -> activity.shareToFacebookOrTwitter(title, link, false)
            R.id.facebookSharePhoto -> activity.shareToFacebookOrTwitter(title, link, true)
            R.id.copySharePhoto -> activity.copyToClipboard(link)
            R.id.generalSharePhoto -> activity.share(title, link)
        }
    }

    /**
     * Called with no views, view[0] throws before the flag changes.
     */
    fun onPhotoDetailClick(vararg view: View) {
        // If the first view is currently hidden, this click makes the photo text visible, otherwise it hides it.
        // The flag is shared by all items, so the adapter is refreshed to apply it.
        isPhotoTextVisibleVar = !view[0].isVisible
        concatAdapter?.notifyDataSetChanged()
    }

    /**
     * Starts the up-and-down animation as a side effect and always reports VISIBLE to the binding.
     */
    fun animateVisibility(view: View): Int {
        view.animateUpAndDown()
        return View.VISIBLE
    }

    fun animateZoom(view: View): Int {
        val inAnimation = AnimationUtils.loadAnimation(view.context, R.anim.zoom_in_anim)
        val outAnimation = AnimationUtils.loadAnimation(view.context, R.anim.zoom_out_anim)

        // Each animation starts the other when it ends, so the zoom in and zoom out alternate for
        // as long as the view keeps running them.
        inAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(anim: Animation?) {
                view.startAnimation(outAnimation)
            }
            override fun onAnimationStart(anim: Animation?) {

            }
            override fun onAnimationRepeat(anim: Animation?) {

            }
        })
        outAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(anim: Animation?) {
                view.startAnimation(inAnimation)
            }
            override fun onAnimationStart(anim: Animation?) {

            }
            override fun onAnimationRepeat(anim: Animation?) {

            }
        })

        view.startAnimation(inAnimation)
        // The returned visibility comes from the shared photo-text flag, not from the animation.
        return isTapForMoreVisible
    }

    val isTapForMoreVisible: Int
        get() {
            // Photo text showing (flag true) hides the hint. Otherwise tapForMoreVisible applies,
            // which defaults to GONE.
            return if (isPhotoTextVisibleVar) View.GONE else tapForMoreVisible
        }

    /**
     * Every view passed slides in or out to match the shared flag. With no views, the method only
     * returns the visibility.
     */
    fun isPhotoTextVisible(vararg view: View): Int {
        for (v in view) {
            if (isPhotoTextVisibleVar) {
                v.slideUpAndShow()
            } else {
                v.slideDownAndHide()
            }
        }

        return if (isPhotoTextVisibleVar) View.VISIBLE else View.GONE
    }

    /**
     * Like animateVisibility, the return is always VISIBLE and the animation is the side effect.
     */
    fun animateVisibilityMyNews(view: View): Int {
        view.slideUpAndFadeInMyNewsText()
        return View.VISIBLE
    }

    /**
     * The zoom-out runs on the view, and the binding always receives VISIBLE.
     */
    fun zoomOutMyNews(view: View): Int {
        view.zoomOutImageMyNews()
        return View.VISIBLE
    }

    override val contentDataForThis: ContentData?
        get() = this.contentData

    override val widgetTypeForThis: String?
        get() = this.widgetType

    override val bindingVariable: Int
        get() = 1

    /**
     * Only explore-item layouts expose their text here. Every other layout returns null.
     */
    override val exploreItem: String?
        get() = if (layoutId == R.layout.home_explore_item) {
            text
        } else {
            null
        }

    /**
     * isLargeView and isSmallView are exact opposites, so exactly one of the two layouts shows for
     * any value of isLargeItem.
     */
    val isLargeView: Int
        get() = if (isLargeItem) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val isSmallView: Int
        get() = if (isLargeItem) {
            View.GONE
        } else {
            View.VISIBLE
        }

    val isShareVisible: Int
        get() = if (isShare) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val isTimestampsEnabled: Int
        get() = if (timestampsEnabled) View.VISIBLE else View.GONE

    val isVideoView: Int
        get() = if (isVideo) View.VISIBLE else View.GONE

    //gradient visibility for the view, always hidden
    val isGradientVisibleForView: Int
        get() {
            // The isGradientVisible field is not consulted here.
            return View.GONE
        }
    val isGalleryView: Int
        get() {
            return if (isGallery) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }


    companion object {
        // This data is shared between each other so, need to declare it static and public reference
        var isPhotoTextVisibleVar: Boolean = false

        /**
         * Resets the shared flag, so photo text starts hidden and the tap-for-more hint falls back
         * to tapForMoreVisible.
         */
        fun init() {
            isPhotoTextVisibleVar = false
        }
    }
}
