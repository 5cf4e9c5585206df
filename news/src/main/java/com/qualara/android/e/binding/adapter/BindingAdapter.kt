/*
 * Data-binding adapters let layout XML attributes set up views: ad containers with sponsor labels,
 * Glide image loading with loader overlays and blur, trending-bar text colour, HTML and embed
 * rendering in WebViews, and grid cell sizes taken from the screen width. Generated binding code
 * calls each one whenever its bound value changes, so the same, possibly recycled, view can be
 * bound many times. loadAds keeps a cleanup Runnable in the layout's tag under R.id.ad_layout and
 * runs it at the start of the next bind. Several adapters defer work with post until attachment or
 * measured size is available, and each Glide call first passes isValidContextForGlide.
 */
package com.qualara.android.e.binding.adapter

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.findFragment
import androidx.lifecycle.Observer
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qualara.android.e.R
import com.qualara.android.e.extensions.animateUpAndDown
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.isNumeric
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.fragment.ENewsFragment
import com.qualara.android.e.uimodel.WidgetItemUI
import com.qualara.android.e.utils.BlurTransformation
import com.qualara.android.e.utils.Calculations
import com.qualara.android.e.utils.ENewsWebViewClient
import com.qualara.android.e.view.MyWebView

import java.util.Locale

import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

class BindingAdapter {

    companion object {

        /**
         * With a null widgetItemUI the layout is left visible and empty; with an item but no
         * adView it is hidden. Otherwise the ad view, any branding labels and the padding rules
         * are rebuilt from scratch on each bind.
         */
        @JvmStatic
        @androidx.databinding.BindingAdapter("loadAds")
        fun loadAds(linearLayout: LinearLayout, widgetItemUI: WidgetItemUI?) {
            linearLayout.visible()
            linearLayout.removeAllViews()
            // The ad-loaded observer of an earlier bind goes with its views, so that the item this
            // layout showed before no longer sets its padding.
            (linearLayout.getTag(R.id.ad_layout) as? Runnable)?.run()

            widgetItemUI?.run {

                if (adView != null) {

                    // A view can have only one parent, and the same adView may still sit in the
                    // container of an earlier bind, so it is detached before being added here.
                    if (adView?.parent != null) {
                        (adView?.parent as? ViewGroup)?.removeView(adView)
                    }

                    // false only for a sponsored ad that carries an advertiser logo override
                    val noLogoOverride =
                        !(isAdSponsored && branding?.advertiserLogoOverride.orEmpty().isNotEmpty())

                    // A null branding gives an empty string here, so only an explicit "none", in
                    // any letter case, matches below.
                    val brandingType = widgetItemUI.branding?.brandingType.orEmpty().lowercase(Locale.getDefault())

                    // In this branch adView is not added to the layout; only padding is set, and
                    // any branding text below is then the layout's only content. Example: a
                    // sponsored item with a non-empty advertiserLogoOverride makes noLogoOverride
                    // false and lands here.
                    if (!noLogoOverride || brandingType == "none") {

                        linearLayout.setPadding(0, 0, 0, with(Calculations) { 20.px })
                        // shouldRemovePadding wins by overwriting the padding just set.
                        if (widgetItemUI.shouldRemovePadding)
                            linearLayout.setPadding(0, 0, 0, 0)

                    } else {

                        // The ad goes into its own horizontal wrapper. Without branding it is
                        // centred; with branding it is top-aligned and the outer layout turns
                        // horizontal so the labels inserted at index 0 sit beside it.
                        val adLayout = LinearLayout(linearLayout.context)
                        adLayout.orientation = LinearLayout.HORIZONTAL
                        if (widgetItemUI.branding == null)
                            adLayout.gravity = Gravity.CENTER
                        else {
                            adLayout.gravity = Gravity.TOP
                            linearLayout.orientation = LinearLayout.HORIZONTAL
                        }
                        linearLayout.addView(adLayout)
                        adLayout.addView(adView!!)

                        // observeForever has no lifecycle owner, so the layout keeps how to remove
                        // this observer; the next bind of the layout removes it.
                        val adLoadedObserver = Observer<Boolean> { isLoaded ->
                            if (isLoaded) {
                                // Padding depends on where the item is shown: news gets top
                                // padding, photos get a background colour plus top and bottom
                                // padding, anything else gets bottom padding. shouldRemovePadding
                                // is applied last so it overrides each of these, and an ad that is
                                // not loaded gets no padding at all.
                                if (this.isFromNews)
                                    linearLayout.setPadding(0, with(Calculations) { 20.px }, 0, 0)
                                else if (this.isFromPhotos) {
                                    linearLayout.setBackgroundColor(
                                        ContextCompat.getColor(
                                            linearLayout.context,
                                            R.color.action_bar_text_color
                                        )
                                    )
                                    linearLayout.setPadding(0, with(Calculations) { 20.px }, 0, with(Calculations) { 20.px })
                                } else {
                                    linearLayout.setPadding(0, 0, 0, with(Calculations) { 20.px })
                                }
                                if ((this.shouldRemovePadding))
                                    linearLayout.setPadding(0, 0, 0, 0)
                            } else {
                                linearLayout.setPadding(0, 0, 0, 0)
                                if (this.shouldRemovePadding)
                                    linearLayout.setPadding(0, 0, 0, 0)
                            }
                        }
                        widgetItemUI.isAdLoaded.observeForever(adLoadedObserver)
                        linearLayout.setTag(R.id.ad_layout, Runnable { widgetItemUI.isAdLoaded.removeObserver(adLoadedObserver) })
                    }

                    // Labels are only added for sponsored items whose branding exists and is not
                    // "none"; they are inserted at index 0 so they come before the ad wrapper.
                    if (isAdSponsored) {

                        val brandingType = branding?.brandingType.orEmpty().lowercase(Locale.getDefault())

                        if (branding != null && brandingType != "none") {

                            val drawableResource = R.drawable.ic_e_logo_dynamic

                            val isBranded: Boolean = brandingType == "branded"
                            // An empty override picks a default by branding type; otherwise the
                            // override gets a trailing space. Example: brandedTextOverride
                            // "Sponsored" gives "Sponsored ", an empty one with type "branded"
                            // gives "By E! & ".
                            val brandTextOverride = if (branding?.brandedTextOverride.orEmpty().isNullOrEmpty()) {
                                if (isBranded) "By E! & " else "Presented By "
                            } else "${branding?.brandedTextOverride} "

                            // Only the exact text "By E! & " gets the inline logo row; an override
                            // equal to that string takes the same path, and every other text
                            // becomes one plain label.
                            when (brandTextOverride) {
                                "By E! & " -> {
                                    // The row is built as three views at indexes 0, 1 and 2: "By",
                                    // the logo, then "&", so the logo stands in for the brand name
                                    // in the text.
                                    val layout = LinearLayout(linearLayout.context)
                                    layout.orientation = LinearLayout.HORIZONTAL
                                    layout.gravity = Gravity.CENTER_VERTICAL
                                    linearLayout.addView(layout, 0)

                                    var textView = TextView(linearLayout.context)
                                    textView.text = "By  "
                                    textView.layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    textView.setTextColor(
                                        ContextCompat.getColor(linearLayout.context, R.color.action_bar_text_color)
                                    )
                                    layout.addView(textView, 0)

                                    val tv = TextView(linearLayout.context)

                                    // The single character is only a carrier: the ImageSpan over
                                    // index 0 to 1 draws the logo drawable in its place, so the
                                    // logo lines up with the text.
                                    val ssb = SpannableStringBuilder("X")

                                    val imageSpan = ImageSpan(linearLayout.context, drawableResource)
                                    ssb.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                    tv.setText(ssb, TextView.BufferType.SPANNABLE)

                                    tv.layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    layout.addView(tv, 1)

                                    textView = TextView(linearLayout.context)
                                    textView.text = "  & "
                                    textView.layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    textView.setTextColor(
                                        ContextCompat.getColor(linearLayout.context, R.color.action_bar_text_color)
                                    )
                                    layout.addView(textView, 2)
                                }
                                else -> {
                                    val textView = TextView(linearLayout.context)
                                    textView.text = brandTextOverride
                                    textView.layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    textView.setTextColor(
                                        ContextCompat.getColor(linearLayout.context, R.color.action_bar_text_color)
                                    )
                                    linearLayout.addView(textView, 0)
                                }
                            }

                            // The advertiser logo override is shown as text and appended last,
                            // after the labels and whatever other content the layout has.
                            if (!noLogoOverride) {

                                val textView = TextView(linearLayout.context)
                                textView.text = branding?.advertiserLogoOverride
                                textView.layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                textView.setTextColor(
                                    ContextCompat.getColor(linearLayout.context, R.color.action_bar_text_color)
                                )
                                linearLayout.addView(textView)
                            }
                        }
                    }
                } else {
                    linearLayout.gone()
                }
            }
        }

        /**
         * Returns false for a null context and for an Activity that is destroyed or finishing,
         * where Glide.with would fail; any other context, such as an application context, passes.
         */
        private fun isValidContextForGlide(context: Context?): Boolean {
            if (context == null)
                return false
            if (context is Activity) {
                if (context.isDestroyed || context.isFinishing)
                    return false
            }
            return true
        }

        /**
         * Three cases: an empty URL on a trending image hides it, a numeric string is loaded as a
         * drawable resource id, and anything else is loaded as a remote image behind loader
         * overlays. The loaders reuse this same method for their own animation.
         */
        @JvmStatic
        @androidx.databinding.BindingAdapter("imageUrl")
        fun loadImage(view: ImageView, url: String?) {

            // A recycled trending row that an earlier empty URL hid shows its image again.
            if (!url.isNullOrEmpty() && view.id == R.id.trending_item_image) {
                view.visible()
                (view.parent as? View)?.visible()
            }
            // Besides hiding the image and its parent, this shrinks the root ConstraintLayout to
            // wrap content so the row does not keep the image's space.
            if ((url.isNullOrEmpty() && view.id == R.id.trending_item_image)) {
                view.gone()
                (view.parent as? View)?.gone()
                (view.rootView as? ConstraintLayout)?.layoutParams?.apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    (view.rootView as? ConstraintLayout)?.layoutParams = this
                }
            } else if (url.orEmpty().isNumeric()) {
                if (isValidContextForGlide(view.context))
                    // The numeric string is turned back into an Int so Glide treats it as a
                    // resource id rather than a path.
                    Glide.with(view.context).load(url?.toInt()).into(view)
            } else {
                // Loader views are looked up among the image's siblings; a layout that lacks
                // either one simply skips it through the null-safe calls.
                val rl = view.parent as? ViewGroup
                val loader = rl?.findViewById<ImageView>(R.id.e_news_image_loader)
                loader?.visible()
                loader?.setBackgroundColor(
                    ContextCompat.getColor(
                        loader.context,
                        R.color.general_background
                    )
                )
                // This recursion ends in the numeric branch: the loader's id is not the trending
                // image id, and a resource id's string is all digits, so Glide loads the loader
                // drawable into the loader view.
                loader?.let { loadImage(it, R.drawable.e_news_loader.toString()) }

                val loader2 = rl?.findViewById<ImageView>(R.id.e_news_image_loader_2)
                loader2?.visible()
                loader2?.setBackgroundColor(
                    ContextCompat.getColor(
                        loader2.context,
                        R.color.general_background
                    )
                )
                loader2?.let { loadImage(it, R.drawable.e_news_loader.toString()) }
                if (isValidContextForGlide(view.context)) {
                    Glide.with(view.context).load(url)
                        .listener(object : RequestListener<Drawable?> {
                            // Returning false hands the failure back to Glide's default handling;
                            // the loaders stay visible because only a successful load hides them.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>,
                                isFirstResource: Boolean,
                            ): Boolean {
                                return false
                            }

                            // Both loaders are hidden only once the image is ready, and returning
                            // false still lets Glide set the drawable on the view.
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable?>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean,
                            ): Boolean {
                                loader?.gone()
                                loader2?.gone()
                                return false
                            }
                        }).into(view)
                }
            }
        }

        /**
         * Shows the empty placeholder drawable while the URL loads, so a recycled view does not
         * keep showing its old image.
         */
        @JvmStatic
        @androidx.databinding.BindingAdapter("imageUrlWithPlaceHolder")
        fun loadImageWithPlaceHolder(view: ImageView, url: String?) {
            if (isValidContextForGlide(view.context))
                Glide.with(view.context)
                    .load(url)
                    .placeholder(R.drawable.empty_drawable)
                    .into(view)
        }

        /**
         * The image is decoded as a bitmap so BlurTransformation can blur it before it is shown.
         */
        @JvmStatic
        @androidx.databinding.BindingAdapter("imageBlurUrl")
        fun loadBlurImage(view: ImageView, url: String?) {
            if (isValidContextForGlide(view.context))
                Glide.with(view.context)
                    .asBitmap()
                    .load(url)
                    .placeholder(R.drawable.empty_drawable)
                    .transform(BlurTransformation(view.context))
                    .into(view)
        }

        @JvmStatic
        @androidx.databinding.BindingAdapter("setTrendingBarTextColor")
        fun getTrendingBarTextColor(view: TextView, detailsUrl: String) {
            // findFragment needs the view to be attached, so the lookup waits for the next
            // message-loop pass; a row the list has taken off again by then keeps its colour.
            view.post {
                // findFragment throws when no ENewsFragment holds the view; runCatching turns that
                // into a silent return.
                val fragment = runCatching { view.findFragment<ENewsFragment>() }.getOrNull() ?: return@post
                val showDetailsFromUrl = fragment.arguments?.getString(
                    "detailLandingUrl"
                ).toString()
                if (detailsUrl == showDetailsFromUrl) {
                    view.setTextColor(ContextCompat.getColor(view.context, R.color.colorAccent))
                } else {
                    view.setTextColor(ContextCompat.getColor(view.context, R.color.text_grey))
                }
            }
        }

        @JvmStatic
        @androidx.databinding.BindingAdapter("setImageDrawableResource")
        fun setImageDrawableResource(view: ImageView?, resId: Int) {
            view?.let {
                view.setImageResource(resId)
            }
        }

        @JvmStatic
        @androidx.databinding.BindingAdapter("setWebViewTextAndClient")
        fun setWebViewTextAndClient(
            view: WebView?,
            htmlString: String?,
        ) {
            val html = htmlString?.replace("<a href", "<a style='color: white' href")
                ?.replace("www.", "")
            // The transparent background lets the white, centred text sit on whatever is behind
            // the WebView.
            view?.setBackgroundColor(Color.TRANSPARENT)
            view?.webViewClient = ENewsWebViewClient()
            view?.loadDataWithBaseURL(
                null,
                "<html><center><font color='white'>$html</font></html>", "text/html; charset=utf-8", "UTF-8", null
            )
        }

        /**
         * Gives the zoom percent that fits a 320-pixel-wide page into the screen width minus a
         * margin. Example: a 1080-pixel screen, with 40.px taken as 120, gives (1080 - 120) /
         * 320.0 * 100 = 300.
         */
        private fun getScale(): Int {
            val width = Resources.getSystem().displayMetrics.widthPixels
            val sw = ((width - with(Calculations) { 40.px }) / 320.0) * 100
            return sw.toInt()
        }

        /**
         * The work runs on the next message-loop pass. JavaScript is enabled before loadData so
         * that scripts in the embed can run when the page loads.
         */
        private fun setEmbedFor300Width(view: WebView?, htmlToDisplay: String) {
            view?.post {
                view.setInitialScale(getScale())
                view.settings.javaScriptEnabled = true
                view.loadData(htmlToDisplay, "text/html; charset=utf-8", "UTF-8")
            }
        }

        @JvmStatic
        @androidx.databinding.BindingAdapter("setEmbedWebView")
        fun setEmbedWebView(
            view: WebView?,
            htmlString: String?,
        ) {
            view?.settings?.domStorageEnabled = true
            WebView.setWebContentsDebuggingEnabled(false)
            WebView.setWebContentsDebuggingEnabled(false)

            // Forced dark follows the app's night mode; any other uiMode value leaves the
            // WebView's setting as it is.
            if ((view != null) && (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK))) {
                when (view.context.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        WebSettingsCompat.setForceDark(view.settings, WebSettingsCompat.FORCE_DARK_ON)
                    }
                    Configuration.UI_MODE_NIGHT_UNDEFINED, Configuration.UI_MODE_NIGHT_NO -> {
                        WebSettingsCompat.setForceDark(view.settings, WebSettingsCompat.FORCE_DARK_OFF)
                    }
                }
            }

            var htmlToDisplay = (htmlString ?: "")
            // Sources starting with // are given https, since content loaded through loadData has
            // no page scheme for them to inherit.
            htmlToDisplay = htmlToDisplay.replace("src=\"//", "src=\"https://").replace("src='//", "src='https://")

            val widthFill = "width=\"300\""

            // Markup that declares width="300" is zoomed to the screen by getScale and skips the
            // resizing below.
            if (htmlToDisplay.contains(widthFill)) {
                setEmbedFor300Width(view, htmlToDisplay)
                return
            }

            // Exactly three characters after the first width=" and height=" are taken. Example:
            // width="560" gives "560"; width="80" gives 80 followed by a quote, which is not
            // numeric, so no resizing happens. An exception leaves whatever was already read, or
            // empty strings.
            var widthString = ""
            var heightString = ""
            try {
                widthString = htmlString?.substring(
                    htmlString.indexOf("width=\"") + 7,
                    htmlString.indexOf("width=\"") + 10
                ).orEmpty()
                heightString = htmlString?.substring(
                    htmlString.indexOf("height=\"") + 8,
                    htmlString.indexOf("height=\"") + 11
                ).orEmpty()
            } catch (e: Exception) {
            }

            view?.post {
                // Posting lets the view be measured first, because view.width is zero before
                // layout.
                val width = view.width - with(Calculations) { 20.dp }

                val webWidth = if (widthString.isNumeric()) widthString.toInt() else 0
                // Example: a view width of 1000 with 20.dp taken as 60 gives 940; a 560 by 315
                // embed then scales by 940 / 560 and gets a new height of 528.75, written with its
                // decimals.
                val scale = width.toDouble() / webWidth
                val webHeight = if (heightString.isNumeric()) heightString.toInt() else 0
                val newHeight = scale * webHeight

                // Both sizes must parse to non-zero numbers before anything is rewritten; replace
                // changes every occurrence, first in HTML attribute form, then in CSS form.
                if (webWidth != 0 && webHeight != 0) {
                    val orgWidth = "width=\"$webWidth\""
                    val orgHeight = "height=\"$webHeight\""
                    val newWidth = "width=\"$width\""
                    val newHeightText = "height=\"$newHeight\""
                    htmlToDisplay = htmlToDisplay.replace(orgWidth, newWidth)
                        .replace(orgHeight, newHeightText)
                    // for slightly different case where width and height are defined using 'css' and not 'html'
                    val orgWidthCss = "width:$webWidth"
                    val orgHeightCss = "height:$webHeight"
                    val newWidthCss = "width:$width"
                    val newHeightCss = "height:$newHeight"
                    htmlToDisplay = htmlToDisplay.replace(orgWidthCss, newWidthCss)
                        .replace(orgHeightCss, newHeightCss)
                }

                view.webChromeClient = WebChromeClient()
                view.webViewClient = ENewsWebViewClient()
                // Overview mode and a wide viewport are turned on only for iframe embeds that
                // declare both sizes, so the page is fitted to the view.
                if (htmlToDisplay.contains("iframe") &&
                    htmlToDisplay.contains("width=") &&
                    htmlToDisplay.contains("height=")
                ) {
                    view.settings.loadWithOverviewMode = true
                    view.settings.useWideViewPort = true
                }
                view.settings.javaScriptEnabled = true
                view.loadData(htmlToDisplay, "text/html; charset=utf-8", "UTF-8")
            }
        }

        /**
         * The card's parent must be a ConstraintLayout or the layout-params cast fails. Example: a
         * 1080-pixel-wide display gives a size of 240, a radius of 120 (half the side, so the card
         * is a circle) and margins of 17.
         */
        @JvmStatic
        @androidx.databinding.BindingAdapter("setGridLayouts")
        fun setGridLayouts(constraintLayout: ConstraintLayout, cardView: CardView) {

            cardView.post {
                // Resources.getSystem gives the whole display's metrics, not the app window's, so
                // split-screen or windowed modes still size cells from the full screen.
                val width = Resources.getSystem().displayMetrics.widthPixels
                val size = (width / 4.5).roundToInt()
                val radius = size / 2
                val margin = (size * 0.07).roundToInt()
                val layoutParams = cardView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = size
                layoutParams.height = size
                layoutParams.setMargins(margin, margin, margin, margin)
                cardView.layoutParams = layoutParams
                cardView.radius = radius.toFloat()
            }
        }

        @JvmStatic
        @androidx.databinding.BindingAdapter("setGridLayoutsForText")
        fun setGridLayoutsForText(constraintLayout: ConstraintLayout, textView: TextView) {

            textView.post {
                val width = Resources.getSystem().displayMetrics.widthPixels
                val size = (width / 3.5).roundToInt()
                val margin = (size * 0.07).roundToInt()
                val layoutParams = textView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = size
                layoutParams.height = size
                layoutParams.setMargins(margin, margin, margin, margin)
                textView.layoutParams = layoutParams
            }
        }

        @JvmStatic
        @androidx.databinding.BindingAdapter("animateUpAndDown")
        fun animateUpAndDown(view: View, dummyParameter: Any?) {
            view.animateUpAndDown()
        }
    }
}
