/*
 * Base fragment that the app's screens extend to share a loading overlay, keyboard dismissal, a
 * consent SDK session and one router for widget taps and deep links. onViewCreated calls
 * initialize, which inflates the overlay, starts OTPublishersHeadlessSDK and begins observing the
 * activity's mutableIntent. Widget clicks, incoming intents and the application's pending
 * appsFlyerIntent all end in goToDestination. That method either handles a web-style page type
 * (landing, external browser, consent UI, deep link, app screen, Custom Tab) or navigates to a
 * native detail screen. onPause sets the flag that makes onResume recheck for pending deep links,
 * and passes a finished consent start on through AppData.
 */
package com.qualara.android.e.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cylara.identity.android.IdentitySDK
import com.onetrust.otpublishers.headless.Public.DataModel.OTProfileSyncParams
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import com.qualara.android.e.ENewsApplication
import com.qualara.android.e.R
import com.qualara.android.e.activity.DebugInfoActivity
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.binding.adapter.BindingAdapter.Companion.loadImage
import com.qualara.android.e.extensions.isPlayStoreApp
import com.qualara.android.e.extensions.launchInExternalBrowser
import com.qualara.android.e.model.CategoryGridItem
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.uimodel.WidgetAnalytics
import com.qualara.android.e.utils.AppData
import io.jsonwebtoken.JwtBuilder
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm

/**
 * Open so screens can subclass it. The no-argument constructor passes layout id 0, which leaves
 * building the view to the subclass.
 */
open class ENewsFragment : Fragment {
    /**
     * Root view cast to ViewGroup in initialize. The overlay is attached to it and detached from
     * it, and it is nulled in onDestroyView.
     */
    private var rootLayout : ViewGroup? = null
    private var loadingLayout : View? = null
    /**
     * A new instance is created on every initialize, so each view creation starts its own SDK
     * session. goToDestination uses it for the preference center.
     */
    var otPublishersHeadlessSDK : OTPublishersHeadlessSDK? = null
    /**
     * Set in onPause and never cleared, so after the first pause every onResume rechecks for a
     * pending deep link.
     */
    private var shouldCheckDeepLinkOnRelaunch:Boolean = false

    constructor() : this(0)
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * initialize needs the created view, so it runs here. The insets listener zeroes the
     * activity's action bar padding and reports the insets as consumed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()

        ViewCompat.setOnApplyWindowInsetsListener(view) { _, _ ->
            activity?.findViewById<View>(R.id.action_bar_main)?.setPadding(0, 0, 0, 0)
            WindowInsetsCompat.CONSUMED
        }
    }
    /**
     * Logs the click and switches to the Explore tab first, so that fragment_explore_search is
     * resolved inside Explore's graph.
     */
    fun goToSearch(currentPage: String) {
        (activity as? ENewsActivity)?.trackOmnitureClicks(currentPage, "nav-top", "Search", "nav", "Search", "navigation")
        findNavController().navigate(R.id.bottom_nav_explore)
        // Explore's stack may have been left on a screen outside the tab's graph (Shows, Trending, an article), from
        // which the tab's search is not found: the tab goes back to its start, and its one search opens from there.
        if (findNavController().currentDestination?.parent?.id != R.id.bottom_nav_explore) findNavController().popBackStack(R.id.fragment_explore, false)
        findNavController().navigate(R.id.fragment_explore_search)
    }

    /**
     * Returns true only when the top back stack entry is one of the four bottom tabs or
     * bottom_nav_stream, and the stack holds at most three entries.
     */
    fun isBackNotVisible(): Boolean {
        // last() throws on an empty back stack, so this must run only after the nav graph is set.
        // Example: three entries topped by bottom_nav_videos give true; a fourth entry, or a
        // non-tab entry on top, gives false.
        val currentDestination = findNavController().currentBackStack.value.last()
        val isOnBottomTab = currentDestination.destination.id == R.id.bottom_nav_enews ||
                currentDestination.destination.id == R.id.bottom_nav_videos ||
                currentDestination.destination.id == R.id.bottom_nav_photos ||
                currentDestination.destination.id == R.id.bottom_nav_explore
        val isOnTopLevelTabPage = isOnBottomTab || currentDestination.destination.id == R.id.bottom_nav_stream
        return isOnTopLevelTabPage && (findNavController().currentBackStack.value.size <= 3)
    }

    /**
     * Runs on every view creation, so each new view gets a fresh overlay, SDK instance and intent
     * observer.
     */
    private fun initialize() {
        rootLayout = view as ViewGroup
        // Inflated with attachToRoot false, so it stays detached until showLoading adds it, while
        // still taking layout params from the root.
        loadingLayout = requireActivity().layoutInflater.inflate(R.layout.loading, rootLayout, false)
        loadImage(loadingLayout!!.findViewById<ImageView>(R.id.e_news_progress_loader), R.drawable.e_news_loader.toString())
        // Returning true consumes every touch, so taps don't reach the views under the overlay
        // while it is shown.
        loadingLayout!!.setOnTouchListener { _, _ -> true }

        otPublishersHeadlessSDK = OTPublishersHeadlessSDK(requireContext())
        val domainStorage = "cdn.cookielaw.org"
        // This check picks between the two app IDs passed to startSDK.
        var isPlayStoreApp = "playStoreRelease".isPlayStoreApp()
        val androidOTSDKId = if (isPlayStoreApp) "YOUR_ONETRUST_APP_ID" else "YOUR_ONETRUST_APP_ID-test"
        val languageCode = "en"
        // A profile is requested for every user. Profile syncing is added below only for a
        // signed-in user.
        var sdkParams = OTSdkParams.SdkParamsBuilder.newInstance().shouldCreateProfile("true")
        // For a signed-in user, an HS256 JWT whose subject is the user name authorizes syncing
        // consent to that identifier. A missing profile gives an empty subject and an empty
        // identifier.
        if(IdentitySDK.isAuthenticated) {
            val userName = IdentitySDK.profile?.userName ?: ""
            val jwtBuilder: JwtBuilder =
                Jwts.builder()
                    .setHeader(
                        Jwts.header().setType("JWT")
                    )
                    .setSubject(userName)

            val secret = "YOUR_JWT_SIGNING_KEY"
            val key = secret.toByteArray()
            // compact() yields the serialized signed token, which goes into setSyncProfileAuth
            // unchanged.
            val jwtToken = jwtBuilder.signWith(SignatureAlgorithm.HS256,key).compact()
            val profileSyncParams = OTProfileSyncParams.OTProfileSyncParamsBuilder()
                .setSyncProfile("true")
                .setSyncProfileAuth(jwtToken)
                .setIdentifier(userName)
            // The result is assigned back because the setter's return value is the builder that
            // build() is called on.
            sdkParams = sdkParams.setProfileSyncParams(OTProfileSyncParams(profileSyncParams))
        }
        val builtParams = sdkParams.build()
        // startSDK answers through the callback. Success only sets AppData.isOneTrustUpdated,
        // which onPause later turns into an updateOneTrust event. Failure shows the response
        // message through the activity.
        otPublishersHeadlessSDK?.startSDK(domainStorage, androidOTSDKId, languageCode, builtParams, object : OTCallback {
            override fun onSuccess(response: OTResponse) {
                AppData.isOneTrustUpdated = true
            }

            override fun onFailure(response: OTResponse) {
                (activity as? ENewsActivity)?.showError(response.responseMessage)
            }
        })
        (activity as? ENewsActivity)?.mutableIntent?.observe(viewLifecycleOwner) {
            if (it != null)
                handleIntent(it)
        }
    }

    /**
     * Hides the keyboard, then attaches the overlay only if it is not already a child, since
     * adding a view that already has a parent would throw. Any exception is swallowed, including
     * the null root after onDestroyView.
     */
    fun showLoading() {
        try {
            dismissKeyBoard()
            with(rootLayout!!) {
                if (indexOfChild(loadingLayout!!) == -1)
                    addView(loadingLayout!!)
            }
        }catch (_: Exception){}
    }

    /**
     * Detaches the overlay if it is present. It has no try, so it must run while the view exists;
     * the !! on rootLayout throws after onDestroyView.
     */
    fun hideLoading() {
        dismissKeyBoard()
        with(rootLayout!!) {
            if (indexOfChild(loadingLayout!!) != -1)
                removeView(loadingLayout!!)
        }
    }

    /**
     * Hides the soft keyboard for the activity's content window and, when a dialog is given, for
     * the dialog's focused view. Without a dialog the second call gets a null token. Failures,
     * such as requireActivity on a detached fragment, are swallowed.
     */
    fun dismissKeyBoard(dialog: AlertDialog? = null){
        try {
            val windowToken = requireActivity().findViewById<View>(android.R.id.content).windowToken
            val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputManager?.hideSoftInputFromWindow(windowToken, 0)
            val tk = if (dialog != null) dialog.currentFocus?.windowToken else null
            inputManager?.hideSoftInputFromWindow(tk, 0)
        } catch (_: Exception) {}
    }

    /**
     * Items marked useWebView, or whose pageType is categoryLanding, app or external, take the web
     * branch of goToDestination. Example: pageType app with link L reaches the app case with
     * detailsUrl L. A null item routes as articleInline with empty URLs.
     */
    fun handleWidgetItemClick(item: CategoryGridItem?) {
        val pageType = (item?.useWebView == true || item?.pageType == "categoryLanding" || item?.pageType == "app" || item?.pageType == "external")
        val uri = if (item?.useWebView == true) item.uri else item?.link
        (activity as? ENewsActivity)?.trackOmnitureClicks("home", item?.pageType, item?.analytics?.analyticsWidgetName, item?.pageType, item?.title, item?.pageType)
        goToDestination(pageType, item?.pageType ?: "articleInline", item?.link ?: "", uri ?: "")
    }

    /**
     * Same routing as the grid overload. When widgetAnalytics is given, its fields replace the
     * item's values in click tracking, and the vertical-video arguments pass through to the video
     * detail screen.
     */
    fun handleWidgetItemClick(item: FrontdoorItem?, widgetAnalytics: WidgetAnalytics? = null, verticalItems: ArrayList<FrontdoorItem> = arrayListOf(), nextPage: Int = 1) {
        val pageType = (item?.useWebView == true || item?.pageType == "categoryLanding" || item?.pageType == "app" || item?.pageType == "external")
        // The web URL falls back from uri (for web-view items) to a non-empty link, then to
        // staticUrl.
        val uri = when {
            item?.useWebView == true -> item.uri
            (item?.link ?: "").isNotEmpty() -> item?.link
            else -> item?.staticUrl
        }
        val isVertical = item?.isVertical ?: false
        val paginationUrl = item?.paginationUri ?: ""
        (activity as? ENewsActivity)?.trackOmnitureClicks(widgetAnalytics?.location ?: "home", widgetAnalytics?.name ?: if ((item?.widgetType ?: "").isNotEmpty()) item?.widgetType else item?.pageType, widgetAnalytics?.targetName ?: item?.analytics?.analyticsWidgetName, widgetAnalytics?.elementClicked ?: item?.pageType, widgetAnalytics?.callToAction ?: item?.title, widgetAnalytics?.type ?: item?.widgetType)
        goToDestination(pageType, item?.pageType ?: "articleInline", item?.link ?: "", uri ?: "", isVertical = isVertical, paginationUrl = paginationUrl, verticalItems = verticalItems, nextPage = nextPage)
    }

    /**
     * After a pause, waits 250 ms on the main thread, then checks with a null intent, which can
     * only take the application's pending-link path.
     */
    override fun onResume() {
        super.onResume()
        if (shouldCheckDeepLinkOnRelaunch) {
            Handler(Looper.getMainLooper()).postDelayed({
                handleIntent(null)
            }, 250)
        }
    }

    /**
     * A link on the web host keeps only its path, for example /news/123/x. An enews-scheme link
     * that exactly matches an entry of deep_link_urls goes to an app screen; any other keeps its
     * path. Both checks run, so one extra matching both patterns routes twice.
     */
    fun handleIntent(intent: Intent?) {
        // A pending AppsFlyer deep link is only used when the intent carried no deep link
        var checkAppsFlyer = true
        if (intent != null && (intent.getStringExtra("DeepLinkIntentKey") ?: "").contains("://www.entnews.example")) {
            val uri = intent.getStringExtra("DeepLinkIntentKey")?.substringAfter("://www.entnews.example")
            goToDestination(true, "deepLink", "", uri ?: "")
            checkAppsFlyer = false
        }
        if (intent != null && (intent.getStringExtra("DeepLinkIntentKey") ?: "").contains("enews://entnews.example")) {
            val key = intent.getStringExtra("DeepLinkIntentKey")
            val deepLinkArray = resources.getStringArray(R.array.deep_link_urls)
            if (deepLinkArray.contains(key))
                goToDestination(true, "app", key ?: "", "")
            else {
                val uri = key?.substringAfter("enews://entnews.example")
                goToDestination(true, "deepLink", "", uri ?: "")
            }
            checkAppsFlyer = false
        }
        try {
            // Removing the extra keeps a redelivered intent from routing again.
            intent?.removeExtra("DeepLinkIntentKey")
        } finally {
            (activity as? ENewsActivity)?.doNothing()
        }
        // The pending link becomes a /value/sub1 path and is cleared right after, so it routes
        // only once.
        if (checkAppsFlyer) {
            (activity?.application as? ENewsApplication)?.appsFlyerIntent?.let {
                goToDestination(true,"deepLink","","/${it.getDeepLinkValue()}/${it.getStringValue("deep_link_sub1")}")
                (activity?.application as? ENewsApplication)?.appsFlyerIntent = null
            }
        }
    }

    /**
     * With useWebView, pageType selects the case; unmatched page types open a Custom Tab. Without
     * it, pageType picks a native detail screen that takes detailsUrl, and an unmatched pageType
     * navigates nowhere.
     */
    fun goToDestination(useWebView: Boolean, pageType: String, detailsUrl: String, webUrl: String, text: String = "", isVertical: Boolean = false, paginationUrl: String = "", verticalItems: ArrayList<FrontdoorItem> = arrayListOf(), nextPage: Int = 1) {
        if (useWebView) {
            when (pageType) {
                "categoryLanding",
                "SHOWS_LANDING_WIDGET",
                "TRENDING_BAR_ITEM",
                "SEE_MORE",
                "TRENDING_BAR" -> {
                    // Skips navigation when this fragment already shows the same landing URL. A
                    // missing argument becomes the string "null" through toString, which differs
                    // from any real URL.
                    if (arguments?.getString("detailLandingUrl").toString() != detailsUrl)
                        findNavController().navigate(R.id.fragment_nav_category_landing, bundleOf("detailLandingTitle" to text, "detailLandingUrl" to detailsUrl))
                }

                "external",
                "externalLink" -> {
                    // detailsUrl is used only when webUrl is empty.
                    if (webUrl.isNotEmpty())
                        context?.launchInExternalBrowser(webUrl)
                    else
                        context?.launchInExternalBrowser(detailsUrl)
                }

                "onetrust" -> {
                    // The cast throws if the host is not ENewsActivity. The SDK is null until
                    // initialize has run.
                    otPublishersHeadlessSDK?.showPreferenceCenterUI(activity as ENewsActivity)
                }

                "deepLink" -> {
                    // Takes the id segment after /news/, /videos/ or /photos/, checked in that
                    // order, and substitutes it into the matching feedSwitcher template. Example:
                    // /news/123/title gives articleId 123 and routes articleInline to prefix+uri
                    // with {articleId} replaced by 123.
                    var pageTypeLocal = ""
                    var detailSecondaryUrl = ""
                    if (webUrl.contains("/news/")) {
                        val articleId = webUrl.substringAfter("/news/").substringBefore("/")
                        pageTypeLocal = "articleInline"
                        detailSecondaryUrl =  with(AppData.feedSwitcher?.feeds?.articleDetail) {this?.let { (androidEnabledVersionPrefix + uri).replace("{articleId}", articleId) } ?: ""}
                    } else if (webUrl.contains("/videos/")) {
                        val videoId = webUrl.substringAfter("/videos/").substringBefore("/")
                        pageTypeLocal = "videoDetail"
                        detailSecondaryUrl =  with(AppData.feedSwitcher?.feeds?.videoDetail) {this?.let { (androidEnabledVersionPrefix + uri).replace("{videoId}", videoId) } ?: ""}
                    } else if (webUrl.contains("/photos/")) {
                        val photoId = webUrl.substringAfter("/photos/").substringBefore("/")
                        pageTypeLocal = "galleryDetail"
                        detailSecondaryUrl =  with(AppData.feedSwitcher?.feeds?.galleryDetail) {this?.let { (androidEnabledVersionPrefix + uri).replace("{galleryId}", photoId) } ?: ""}
                    }
                    // If the path matches none of these, or the feeds are not loaded yet, nothing
                    // happens.
                    if (pageTypeLocal.isNotEmpty() && detailSecondaryUrl.isNotEmpty())
                        goToDestination(false, pageTypeLocal, detailSecondaryUrl, "")
                }

                "app" -> {
                    // detailsUrl is compared with each deep-link string to pick a screen; no match
                    // does nothing. Trending opens the category landing on the trending feed with
                    // num=20.
                    if (detailsUrl == getString(R.string.deep_link_photos))
                        findNavController().navigate(R.id.bottom_nav_photos_explore)
                    else if (detailsUrl == getString(R.string.deep_link_videos))
                        findNavController().navigate(R.id.bottom_nav_videos_explore)
                    else if (detailsUrl == getString(R.string.deep_link_settings))
                        findNavController().navigate(R.id.bottom_nav_stream)
                    else if (detailsUrl == getString(R.string.deep_link_eshows))
                        findNavController().navigate(R.id.fragment_explore_eshows)
                    else if (detailsUrl == getString(R.string.deep_link_mynews))
                        findNavController().navigate(R.id.fragment_nav_my_news_list)
                    else if (detailsUrl == getString(R.string.deep_link_trending))
                        findNavController().navigate(R.id.fragment_nav_category_landing, bundleOf("detailLandingTitle" to text, "detailLandingUrl" to "${AppData.feedSwitcher?.feeds?.trendingContent?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.trendingContent?.uri}?num=20"))
                }

                "debugInfo" -> {
                    DebugInfoActivity.startDebugInfoActivity(activity as ENewsActivity)
                }

                else -> {
                    // internalLink resolves against the feedSwitcher domain; every other page type
                    // resolves against the site's fixed host.
                    val uri = when (pageType) {
                        "internalLink" -> {
                            Uri.parse("${AppData.feedSwitcher?.domain}/$webUrl")
                        }

                        else -> Uri.parse("https://www.entnews.example/$webUrl")
                    }
                    val customTabsIntent = CustomTabsIntent.Builder().build()
                    customTabsIntent.launchUrl(requireContext(), uri)
                }
            }
        } else {
            // Receives the URLs built by the deepLink case as well as direct widget taps.
            when (pageType) {
                "articleInline" -> findNavController().navigate(R.id.fragment_nav_news_detail_landing, bundleOf("detailLandingUrl" to detailsUrl))
                "APP_PHOTOS_LANDING",
                "galleryDetail" -> findNavController().navigate(R.id.fragment_nav_photos_detail_landing, bundleOf("detailLandingUrl" to detailsUrl))
                "videoHome",
                "videoDetail" -> findNavController().navigate(R.id.fragment_nav_videos_detail, bundleOf("detailIsVertical" to isVertical, "detailVerticalPagination" to paginationUrl, "detailLandingUrl" to detailsUrl, "detailVerticalLoadedItems" to verticalItems, "detailVerticalNextPageToLoad" to nextPage))
            }
            // Checked after the pageType navigation, so a matching text opens the selection screen
            // in addition to any detail screen.
            if (text == (getString(R.string.my_news_categories)))
                findNavController().navigate(R.id.explore_my_news_selection)
            else if (text == getString(R.string.settings_feedback)) {
            }
        }
    }

    /**
     * Resetting isOneTrustUpdated before posting means a finished SDK start reaches updateOneTrust
     * observers only once. postValue delivers on the main thread later.
     */
    override fun onPause() {
        shouldCheckDeepLinkOnRelaunch = true
        if (AppData.isOneTrustUpdated) {
            AppData.isOneTrustUpdated = false
            AppData.updateOneTrust.postValue(true)
        }
        super.onPause()
    }

    /**
     * Clears the view references so the destroyed hierarchy is not held. The overlay methods must
     * wait for the next onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rootLayout = null
        loadingLayout = null
    }
    /**
     * Forwards to the activity, and does nothing when the host is not ENewsActivity.
     */
    fun trackChartBeat(viewId: String?, viewTitle: String?, authors: List<String> = emptyList(), sections: List<String> = emptyList()){
        (activity as? ENewsActivity)?.trackChartBeat(viewId, viewTitle, authors, sections)
    }
}
