/*
 * Serves as the shared base activity for the app's screens. It keeps the screen on and restarts
 * the app in a cleared task when the night-mode setting changes. Night-mode changes are caught in
 * two places: onConfigurationChanged while running, and a comparison of the uiMode saved in
 * onPause with the one seen in onResume. Subclasses get confirmation dialogs, sharing, clipboard
 * copy and status bar coloring. Every share path cleans the link, derives a page-name prefix from
 * it and reports through trackOmnitureShare, which sends to Adobe MobileCore and AppsFlyer. Page,
 * click, PiP and share events all pass through sendOmnitureTracking or sendOmnitureTrackingState,
 * which add the advertising id first.
 */
package com.qualara.android.e.activity

import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.adobe.marketing.mobile.MobileCore
import com.appsflyer.AppsFlyerLib
import com.chartbeat.androidsdk.Tracker
import com.cylara.identity.android.IdentitySDK
import com.qualara.android.e.R
import com.qualara.android.e.extensions.showToast
import com.qualara.android.e.fragment.PlayerFragment
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.utils.UtilsWithContext
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Calendar

/**
 * [ENewsActivity] base activity used in the e! news app.
 *
 * This activity handles base functions required throughout the app, such as displaying confirmation
 * & error prompts, omni tracking etc.
 */
open class ENewsActivity : AppCompatActivity() {

    /**
     * Holds the latest intent from onNewIntent and starts as null, so observers can tell no new
     * intent has arrived; postValue delivers it to observers asynchronously on the main thread.
     */
    val mutableIntent = MutableLiveData<Intent?>(null)
    /**
     * One-shot switch read by reloadApp: when true, the next reload goes straight to HomeActivity
     * instead of the splash screen, and reloadApp clears it again.
     */
    var shouldLaunchOnlyProfile = false

    /**
     * uiMode captured in onPause and compared in onResume to spot a theme change made while the
     * activity was in the background.
     */
    private var currentUiMode = 0
    /**
     * Set only by onPause, so the first onResume after onCreate does not compare against the
     * initial 0 and reload for no reason.
     */
    private var isPaused = false

    /**
     * View recolored by the status bar methods; it stays null until setRootLayout is called, and
     * then only the window colors change.
     */
    private var rootLayout: View? = null

    //Last known orientation, used to tell a ui mode change apart from a rotation
    //(a rotation while PiP mode is active never counts as a ui mode change)
    private var currentOrientation = 0

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is published to observers before the identity SDK handles it; both receive
        // every new intent, whether or not it carries a deep link.
        mutableIntent.postValue(intent)
        IdentitySDK.handleDeepLink(this,intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Seeds the orientation baseline so the first configuration change can be classed as a
        // rotation or a ui mode change.
        currentOrientation = resources.configuration.orientation
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Computed before currentOrientation is updated. Example: portrait to portrait with dark
        // mode toggled and no PiP gives true and may reload. Portrait to landscape gives false, so
        // a rotation never reloads even if uiMode changed at the same time.
        val orientationNotChanged = currentOrientation == newConfig.orientation && !HomeActivity.isPiPActive()
        currentOrientation = newConfig.orientation
        super.onConfigurationChanged(newConfig)
        if(orientationNotChanged) {
            // Masks out everything but the night bits; UI_MODE_NIGHT_UNDEFINED falls through
            // without a reload.
            val uiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if(uiMode == Configuration.UI_MODE_NIGHT_YES || uiMode == Configuration.UI_MODE_NIGHT_NO) {
                reloadApp()
            }
        }
    }

    override fun onPause() {
        currentUiMode = resources.configuration.uiMode
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if(isPaused) {
            isPaused = false
            // A mismatch means the theme changed while paused, for example dark mode switched in
            // system settings; the baseline is updated before reloading so the same change is not
            // acted on twice.
            if(currentUiMode != resources.configuration.uiMode) {
                currentUiMode = resources.configuration.uiMode
                reloadApp()
            }
        }
    }

    private fun launchProfile() {
        val intent = Intent(this, HomeActivity::class.java)
        // NEW_TASK together with CLEAR_TASK discards the existing back stack, so HomeActivity
        // becomes the only activity in a fresh task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("LandingPageIntentKey", LandingPage.STREAM)
        intent.putExtra("DeepLinkIntentKey", "")
        startActivity(intent)
        // Zero animations make the restart look like an in-place switch; finishAffinity then
        // closes this activity and those below it in the task.
        overridePendingTransition(0,0)
        finishAffinity()
    }

    /**
     * Method used to re-launch the application
     */
    fun reloadApp() {

        // The flag is cleared before launching, so a later reload falls back to the splash path.
        if (shouldLaunchOnlyProfile) {
            shouldLaunchOnlyProfile = false
            launchProfile()
            return
        }
        // Restart from the splash screen in a fresh task
        val launchIntent = Intent(
            applicationContext,
            SplashActivity::class.java
        )

        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(launchIntent)

        // Closes this activity and the ones below it that share its affinity, so no old screen
        // outlives the restart.
        finishAffinity()
    }

    /**
     * True only while resumed; a started but paused activity returns false even if it is partly
     * visible.
     */
    fun isActivityVisible() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * Method used to set the current application environment to the {appEnvironment}
     *
     * @param appEnvironment Environment Id to be saved in the preferences
     */
    fun changeAppEnvironment(appEnvironment: Int) {
        // The preference is written before the dialog appears, so the new environment is saved
        // even if Ok is never pressed; Ok only ends the process.
        Prefs.currentEnv = appEnvironment
        askForConfirmation(
            "Environment set successfully",
            "Please relaunch the app manually if not automatically relaunched " +
                    "to open the app in the set environment",
            onOkClick = {
                killAppProcess()
            }
        )
    }

    private fun killAppProcess() {
        // Ends the current process at once; no further lifecycle callbacks run.
        Process.killProcess(Process.myPid())
    }

    /**
     * Method for prompting the confirmation dialogs throughout the app
     *
     * @param title Title of the confirmation dialog
     * @param message Message of the confirmation dialog
     * @param onOkClick Callback notified of the user response
     * @param onCancelClick Callback notified of the user response
     * @param okButtonText Text for ok button of the dialog
     * @param cancelButtonText Text for cancel button of the dialog
     */
    fun askForConfirmation(
        title: String,
        message: String,
        onOkClick: () -> Unit = {},
        onCancelClick: () -> Unit = {},
        okButtonText: String? = "Ok",
        cancelButtonText: String? = null
    ) {
        // The builder is set up in one apply and the created dialog is shown in a second, so the
        // positive button can be recolored once it exists.
        AlertDialog.Builder(this)
            .apply {
                setTitle(title)
                setMessage(message)
                // Each button dismisses the dialog before its callback runs, so a callback that
                // opens another dialog or finishes the activity does not leave this one on screen.
                setPositiveButton(okButtonText) { dialog, _ ->
                    dialog.dismiss()
                    onOkClick()
                }
                // With the default null cancelButtonText the negative button gets no text, and
                // AlertDialog hides buttons with empty text, so by default only Ok is shown.
                setNegativeButton(cancelButtonText) { dialog, _ ->
                    dialog.dismiss()
                    onCancelClick()
                }
            }.create().apply {
                // Not cancelable: a back press or an outside tap cannot dismiss it, so the user
                // has to choose a button.
                setCancelable(false)
                show()
                // getButton returns a button only after show has built the dialog's views, which
                // is why the recoloring comes last.
                getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(androidx.core.content.ContextCompat.getColor(this@ENewsActivity, R.color.colorAccent))
            }
    }

    /**
     * Tracks the share first, then opens the chosen network's app. The app's launch intent is used
     * only as an installed check.
     */
    fun shareToFacebookOrTwitter(title: String?, messageUrl: String?, isFacebook: Boolean) {
        // Collapses a doubled slash after the host, e.g. "mideno.com//news/1" becomes
        // "mideno.com/news/1", before the link is tracked or shared.
        val msg = messageUrl?.replace("mideno.com//", "mideno.com/")

        run{
            //Omni tracking
            val pageName = getSharedContentType(msg) + title
            val contentTitle = title
            val categoryTag = "category-tag"
            val shareName = msg
            val shareType = "social"
            val shareNetwork = if (isFacebook) "Facebook" else "Twitter"

            trackOmnitureShare(pageName, contentTitle, categoryTag, shareName, shareType, shareNetwork)
        }

        try {
            val packageName = if (isFacebook) getString(R.string.facebook_package) else getString(R.string.twitter_package)
            // A null launch intent is taken to mean the app is not installed, which routes to the
            // explanation screen below.
            val resolved = packageManager.getLaunchIntentForPackage(packageName)
            if (resolved != null) {
                when {
                    isFacebook -> {
                        val intent = Intent("android.intent.action.SEND")
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, msg)
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(msg))
                        intent.addCategory(Intent.CATEGORY_LAUNCHER)
                        // The explicit component targets the Facebook composer share alias
                        // directly, skipping the chooser. If that component is absent,
                        // startActivity throws ActivityNotFoundException and the catch below shows
                        // its message.
                        intent.component = ComponentName(packageName, "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")
                        startActivity(intent)
                    }
                    else -> {
                        val url = StringBuilder("https://twitter.com/intent/tweet?text=")

                        // A null or empty title becomes an encoded space, "+", so the text
                        // parameter is never empty. Example: title "Red Carpet" becomes
                        // "text=Red+Carpet".
                        url.append(if (TextUtils.isEmpty(title)) urlEncode(" ") else urlEncode(title))

                        // The url parameter is added only for a non-empty link, and the link is
                        // encoded so its own ? and & stay inside the parameter value.
                        if (!TextUtils.isEmpty(msg)) {
                            url.append("&url=")
                            url.append(urlEncode(msg))
                        }
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()))
                        // Restricting the package keeps the tweet URL from resolving to other apps
                        // such as a browser.
                        intent.setPackage(packageName)
                        startActivity(intent)
                    }
                }
            } else {

                val appName = if (isFacebook) getString(R.string.facebook) else getString(R.string.twitter)
                val messageTemplate = getString(R.string.app_missing)
                // The app_missing template is filled with the network's display name through its
                // format placeholder.
                val message = String.format(messageTemplate, appName)
                DummyActivity.startDummyActivity(this, appName, message)
            }
        } catch (e: Exception) {
            // Failures appear as a toast only when the message is non-empty and the network is up,
            // as showError requires.
            showError(e.localizedMessage ?: "")
        }
    }

    /**
     * Method invoked to share the link of the content to the clipboard
     *
     * @param messageUrl Content link to be copied
     */
    fun copyToClipboard(messageUrl: String?) {

        // Same double-slash cleanup as the other share paths, applied before both tracking and
        // copying.
        val msg = messageUrl?.replace("mideno.com//", "mideno.com/")

        run{
            //Omni tracking
            val pageName = getSharedContentType(msg) + msg
            val contentTitle = msg
            val categoryTag = "category-tag"
            val shareName = msg
            val shareType = "social"
            val shareNetwork = "CopyLink"

            trackOmnitureShare(pageName, contentTitle, categoryTag, shareName, shareType, shareNetwork)
        }

        val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clip = android.content.ClipData.newPlainText("label", msg)
        clipboard.setPrimaryClip(clip)
        showToast("Copied")
    }

    fun share(title: String?, messageUrl: String?) {
        val msg = messageUrl?.replace("mideno.com//", "mideno.com/")

        run{
            //Omni tracking
            val pageName = getSharedContentType(msg) + title
            val contentTitle = title
            val categoryTag = "category-tag"
            val shareName = msg
            val shareType = "social"
            val shareNetwork = "More"

            trackOmnitureShare(pageName, contentTitle, categoryTag, shareName, shareType, shareNetwork)
        }

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TITLE, title)
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg)
        sendIntent.type = "text/plain"

        // The chooser offers any app that accepts text/plain; the title is both the chooser
        // heading and the EXTRA_TITLE value.
        startActivity(Intent.createChooser(sendIntent, title))
    }

    /**
     * Method used to get the content type of the share which will be used to track the share event
     */
    private fun getSharedContentType(msg: String?) : String {
        // Picks the tracking prefix by the first matching path, checked in the order news, videos,
        // photos; a null or unmatched link yields an empty prefix.
        var sharedContentType = ""
        if ((msg ?: "").contains("mideno.com/news/")) {
            sharedContentType = "news:articles:"
        } else if ((msg ?: "").contains("mideno.com/videos/")) {
            sharedContentType = "general-videos:videos:"
        } else if ((msg ?: "").contains("mideno.com/photos/")) {
            sharedContentType = "general-photos:photos:"
        }
        return sharedContentType
    }

    private fun urlEncode(s: String?): String {
        return try {
            // URLEncoder applies form encoding, so spaces become "+" and reserved characters are
            // percent-encoded. UTF-8 is a charset every Java platform must support, so the empty
            // fallback is for the checked exception only.
            URLEncoder.encode(s, "UTF-8")
        } catch (ignored: UnsupportedEncodingException) {
            ""
        }

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Pressing volume up clears the current player's muted state if a player instance
            // exists. The event still goes to super, so the system volume changes too.
            PlayerFragment.
            currentInstance?.isDeviceMuted?.value = false
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Used to display a toast message if internet is available
     *
     * @param message Message to be displayed
     */
    fun showError(message: String) {
        // Empty messages are dropped, and so is any message while the network is unavailable.
        if ((message?.length ?: 0) > 0 && UtilsWithContext.isNetworkAvailable()) {
            showToast(message)
        }
    }

    fun setLightStatusBar() {
        // Night mode leaves the current colors untouched. Day or undefined mode switches to a
        // white background and status bar, with dark icons from the light status bar flag.
        when (resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_YES -> {
                doNothing()
            }
            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                rootLayout?.setBackgroundColor(getColor(R.color.white))
                window?.statusBarColor = ContextCompat.getColor(this, R.color.white)
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    fun setDarkStatusBar() {
        rootLayout?.setBackgroundColor(getColor(R.color.black))
        window?.statusBarColor = ContextCompat.getColor(this, R.color.black)
        // Setting systemUiVisibility to 0 clears every system UI flag, not only the light status
        // bar flag, which gives light icons on the black bar.
        window?.decorView?.systemUiVisibility = 0
    }

    /**
     * Empty body, used as the explicit no-op branch in setLightStatusBar.
     */
    fun doNothing(){}

    fun setRootLayout(root: View) {
        rootLayout = root
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Any exception from the Chartbeat tracker is swallowed, so tracking cannot interrupt
        // handling of user input.
        try {
            Tracker.userInteracted()
        }catch (e: Exception){}
    }

    fun sendAppsFlyerTracking(hashMap: Map<String, String>, action: String){
        // Logs the event to AppsFlyer under the given action name, with the map as event values.
        AppsFlyerLib.getInstance().logEvent(applicationContext, action, hashMap)
    }

    fun trackChartBeat(
        viewId: String?,
        viewTitle: String?,
        authors: List<String>  = emptyList(),
        sections: List<String> = emptyList()
    ) {
        // Authors and sections are set on the tracker before trackView so the view is recorded
        // with them; empty lists are sent when none are given.
        Tracker.setAuthors(authors)
        Tracker.setSections(sections)
        Tracker.trackView(this.baseContext, viewId, viewTitle)
    }


    private fun sendOmnitureTracking(hashMap: Map<String, String?>, action: String){
        // A mutable copy gets the advertising id, replacing any adid the caller supplied, and is
        // then turned back into a read-only map for MobileCore as an action.
        val map = hashMap.toMutableMap()
        map["adid"] = AppData.advertisingId
        MobileCore.trackAction(action, map.toMap())
    }

    private fun sendOmnitureTrackingState(hashMap: Map<String, String?>, state: String){
        val map = hashMap.toMutableMap()
        map["adid"] = AppData.advertisingId
        // Same enrichment as sendOmnitureTracking, but reported to MobileCore as a state rather
        // than an action.
        MobileCore.trackState(state, map.toMap())
    }

    fun trackPiPEnter(contentTitle: String?) {
        // PiP entry carries only the video name; PiPClose adds the time spent in PiP as a duration
        // string.
        sendOmnitureTracking(mapOf(
            "analytics.video.name" to contentTitle),"PiPMode")
    }

    fun trackPiPExit(contentTitle: String?, timeInPiP: String?) {
        sendOmnitureTracking(mapOf(
            "analytics.video.name" to contentTitle,
            "analytics.video.duration" to timeInPiP),"PiPClose"
        )
    }


    fun trackOmniturePageLoad(
        pageName: String?,
        contentTitle: String?,
        section1: String?,
        section2: String?,
        pageSponsor: String?,
        timeHour: String?,
        timeDayOfWeek: String?,
        timeDayType: String?,
        timePublishDate: String?,
        contentType: String?,
        newRepeat: String?,
        categoryTag: String?,
        appName: String?,
        deviceType: String?,
        mobileOS: String?,
        appVersion: String?,
        galleryName: String?,
        pageLevel: String?,
        carrierName: String?,
        alternatePageType: String?,
        advertiser: String?,
        internalSearchKeyword: String?,
        contentOpenType: String?,
        contentPushInfo: String?,
        totalItemsLoaded: String? = "",
        articleName: String?="",
        shouldSendForPageLoad: Boolean = true
    ) {
        // timeDayOfWeek holds a Calendar day number as text; null becomes -1, which maps to an
        // empty day name. Example: "3" gives "Tuesday".
        val day = getDayOfWeek(timeDayOfWeek?.toInt() ?: -1)

        // Kept mutable so the same data can be reused for the pageLoad action below; appmodeType
        // is always sent as "light" and nativeContent as an empty string.
        val contextData = mutableMapOf<String, String?>(
            "analytics.pageName" to pageName,
            "analytics.contentTitle" to contentTitle,
            "analytics.section1" to section1,
            "analytics.section2" to section2,
            "analytics.pageSponsor" to pageSponsor,
            "analytics.time.hour" to timeHour,
            "analytics.time.dayOfWeek" to day,
            "analytics.time.dayType" to timeDayType,
            "analytics.time.publishDate" to timePublishDate,
            "analytics.contentType" to contentType,
            "analytics.newRepeat" to newRepeat,
            "analytics.categoryTag" to categoryTag,
            "analytics.appName" to appName,
            "analytics.deviceType" to deviceType,
            "analytics.mobileOS" to mobileOS,
            "a.appID" to appVersion,
            "analytics.galleryname" to galleryName,
            "analytics.pageLevel" to pageLevel,
            "a.CarrierName" to carrierName,
            "analytics.advertiser" to advertiser,
            "analytics.alternatePageType" to alternatePageType,
            "analytics.internalsearchkeyword" to internalSearchKeyword,
            "analytics.nativeContent" to "",
            "appPageView" to "appPageView",
            "analytics.contentOpenType" to contentOpenType,
            "analytics.contentpushinfo" to contentPushInfo,
            "appmodeType" to "light",
            "analytics.totalItemsLoaded" to totalItemsLoaded,
            "analytics.articleName" to articleName
            )

        // The page view state is sent first with the appPageView marker. If requested, that marker
        // is swapped for pageLoad and the same data is sent again as an action. The state call
        // works on its own copy, so these later edits do not change what it sent.
        sendOmnitureTrackingState(contextData, "appPageView")
        if (shouldSendForPageLoad) {
            contextData.remove("appPageView")
            contextData.put("pageLoad", "pageLoad")
            sendOmnitureTracking(contextData, "pageLoad")
        }
    }


    fun trackOmnitureWidgetClicks(
        location: String?,
        name: String?,
        targetName: String?,
        elementClicked: String?,
        callToAction: String?,
        type: String?,
        advertiser: String?,
        productName: String?,
        productID: String?,
        articleID: String?,
        destinationName: String?,
        widgetClick: String?,
        products: String?,
        widgetType: String = ""

    ){
        // mapOf keeps the last value for a repeated key, so analytics.widget.type carries
        // widgetType (empty by default) rather than type.
        sendOmnitureTracking(mapOf(
            "analytics.widget.location" to location,
            "analytics.widget.name" to name,
            "analytics.widget.targetName" to targetName,
            "analytics.widget.elementClicked" to elementClicked,
            "analytics.widget.callToAction" to callToAction,
            "analytics.widget.type" to type,
            "analytics.widget.advertiser" to advertiser,
            "analytics.e-commerce.productName" to productName,
            "analytics.e-commerce.productID" to productID,
            "analytics.e-commerce.articleID" to articleID,
            "analytics.widget.destinationName" to destinationName,
            "widgetClick" to "widgetClick",
            "&&products" to products,
            "analytics.widget.type" to widgetType
        ),"widgetClick")
    }


    fun trackOmnitureClicks(
        location: String?,
        name: String?,
        targetName: String?,
        elementClicked: String?,
        callToAction: String?,
        type: String?
    ){
        sendOmnitureTracking(mapOf(
            "analytics.widget.location" to location,
            "analytics.widget.name" to name,
            "analytics.widget.targetName" to targetName,
            "analytics.widget.elementClicked" to elementClicked,
            "analytics.widget.callToAction" to callToAction,
            "analytics.widget.type" to type,
            "widgetClick" to "widgetClick"
            ),"widgetClick")
    }


    fun trackOmnitureGridClicks(
        pageName: String?,
        contentTitle: String?,
        galleryName: String?,
        galleryGridClick: String? = "galleryGridClick"
    ){
        // The galleryGridClick value defaults to its own key name, but the action name stays fixed
        // whatever value is passed.
        sendOmnitureTracking(mapOf(
            "analytics.pageName" to pageName,
            "analytics.contentTitle" to contentTitle,
            "analytics.galleryname" to galleryName,
            "galleryGridClick" to galleryGridClick
        ),"galleryGridClick")
    }


    fun trackOmnitureShare(
        pageName: String?,
        contentTitle: String?,
        categoryTag: String?,
        shareName: String?,
        shareType: String?,
        shareNetwork: String?

    ){

        // The same map goes to Adobe with the adid added and to AppsFlyer without it.
        val contextData = mapOf(
            "analytics.pageName" to pageName,
            "analytics.contentTitle" to contentTitle,
            "analytics.categoryTag" to categoryTag,
            "analytics.share.name" to shareName,
            "analytics.share.type" to shareType,
            "analytics.share.network" to shareNetwork,
            "shareClick" to "shareClick"
        )

        sendOmnitureTracking(contextData, "shareClick")
        @Suppress("UNCHECKED_CAST")
        sendAppsFlyerTracking(contextData as Map<String, String>, "shareClick")

    }

    private fun getDayOfWeek(dayOfWeek: Int): String {

        // Maps Calendar constants, where SUNDAY is 1 and SATURDAY is 7, to English day names; any
        // other number yields an empty string.
        when (dayOfWeek) {

            Calendar.SUNDAY -> {
                return "Sunday"
            }
            Calendar.MONDAY -> {
                return "Monday"
            }
            Calendar.TUESDAY -> {
                return "Tuesday"
            }
            Calendar.WEDNESDAY -> {
                return "Wednesday"
            }
            Calendar.THURSDAY -> {
                return "Thursday"
            }
            Calendar.FRIDAY -> {
                return "Friday"
            }
            Calendar.SATURDAY -> {
                return "Saturday"
            }
            else -> {
                return ""
            }
        }
    }

}
