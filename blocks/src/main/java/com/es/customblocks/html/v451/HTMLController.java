/*
 * Displays a block's HTML markup or URL in Android WebViews and routes link clicks, gestures,
 * downloads and full-screen video through the surrounding activity. getViewLayout builds one of
 * two setups: a single web view, possibly wrapped for zoom or background, or a ViewFlipper of web
 * views for swipe navigation. refreshView then loads content through setMarkUp. In navigation
 * mode, swipes move the navigation datasource cursor through canFlip, and each cursor position
 * gets its own web view tagged with that position. In before-swipe mode, two web views alternate,
 * and one is rebuilt and preloaded with a loading template on each accepted swipe. The shared
 * webViewClient turns special link prefixes into scripts, events, hooks, intents or player calls,
 * and chromeClient swaps the activity's content view for full-screen custom views.
 */
package com.es.customblocks.html.v451;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.EventHandler;
import com.elrevio.models.other.scripts.ESEventScripts;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.other.listener.OnActivityResultListener;
import com.elrevio.util.ConnectionChangeReceiver;
import com.elrevio.util.HtmlUtil;
import com.elrevio.util.Util;
import com.elrevio.views.ESWebView;
import com.keyes.youtube.YouTubeUtility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Controller for an HTMLBlock. The constructor picks the gesture mode, and getViewLayout must run
 * before refreshView, because refreshView uses either the web view or the flipper that
 * getViewLayout creates.
 */
public class HTMLController extends BlockViewController {
    /**
     * Static, so the debugging switch is attempted at most once per process, shared by every
     * controller instance.
     */
    private static boolean CHROME_DEBUG_ENABLED;
    //Signs and Prefixes for special Links in HTML
    private static final String CUSTOM = "custom";
    /**
     * Link prefix whose remainder is opened by an ACTION_VIEW intent instead of inside the web
     * view.
     */
    public static final String EXTERNAL = "external:";
    /**
     * Link prefix for hook calls written as hook:class|method or hook:class|method|value.
     */
    public static final String HOOK = "hook:";
    private static final String MARKET = "market:";
    /**
     * Matched anywhere in a URL to send it to an external viewer; when the URL ends with it, the
     * intent also carries the video/mp4 type.
     */
    private static final String MP4 = ".mp4";
    private static final String PLAYER = "player:";
    private static final String RTSP = "rtsp:";
    /**
     * Link prefix naming a custom event script; the name after it is rewritten into a script name
     * starting with custom.
     */
    private static final String SCRIPT = "script:";
    public static final String SEPARATOR = "|";
    private static final String VIDEO_MP4_MIMETYPE = "video/mp4";
    /**
     * Link prefix whose remainder is parsed for a video id, which is then played in the native
     * player.
     */
    private static final String YOUTUBE_PLAYER = "playeryoutube:";
    private static final String YOU_TUBE = "vnd.youtube";
    private static final String CLASS_TAG = HTMLController.class.getSimpleName();

    /**
     * State of the full-screen custom view shown by chromeClient. A non-null mCustomYoutubeView
     * marks that the custom view is showing, which onBackPressed and onShowCustomView both check.
     */
    protected WebChromeClient.CustomViewCallback mCustomYoutubeCallback;
    protected FrameLayout mCustomYoutubeContainer;
    protected View mCustomYoutubeView;
    /**
     * The activity's main view, hidden while the custom view is showing and restored as content
     * when it is hidden.
     */
    protected View mMainContentView;

    /**
     * Loaded once for the class from a raw resource, then preloaded into the rebuilt web view on
     * each before-swipe flip.
     */
    private static final String HTML_TEMPLATE = Util.getStringFromRawDirectoryFile(R.raw.htmlblockloading);
    private GestureDetector gestureDetector = null;
    private boolean allowsNavigation = false;
    /**
     * Loaded only when a flipper is built, meaning navigation or before-swipe mode.
     */
    private Animation slideRightIn, slideLeftIn, slideRightOut, slideLeftOut;
    private ViewFlipper flipper;
    /**
     * True when the block handles beforeSwipeLeft or beforeSwipeRight. In that case two web views
     * alternate in the flipper, and the block's handler decides whether each swipe flips.
     */
    private boolean mBeforeSwipe;
    /**
     * mWebView is set only in single-view mode, and mWebView1 and mWebView2 only in before-swipe
     * mode. In navigation mode all three stay null, and the web views exist only as children of
     * the flipper.
     */
    private WebView mWebView, mWebView1, mWebView2;
    /**
     * Set by onHide in before-swipe mode. The next swipe consumes it and suppresses the following
     * refresh instead of flipping.
     */
    private boolean onHideHit;
    private FrameLayout mHolderLayout =    null;
    /**
     * When false, the next refreshView call only resets it to true and loads nothing.
     */
    private boolean refreshAfterSwipe = true;
    /**
     * Selects which of the two before-swipe views clearMarkUp rebuilds and which view the
     * lifecycle calls target. It is toggled after each accepted swipe.
     */
    private boolean mIsFirstWebView;
    /**
     * In navigation mode, the cursor positions covered by the tagged web views. mLowestPosition
     * and mHighestPosition bound the range already added to the flipper, so a new view is placed
     * at the front or back only when it extends that range.
     */
    private int mCurrentPosition;
    private int mLowestPosition;
    private int mHighestPosition;
    private HTMLBlock mBlock;
    private OnActivityResultListener mYouTubeActivityResultListener;

    /**
     * The constructor chooses the gesture listener, so getWebView attaches onTouchListener only
     * when some gesture matters. The before-swipe listener takes precedence when both modes apply.
     */
    public HTMLController(Block block) {
        super(block);
        mBlock = (HTMLBlock) block;
        allowsNavigation = block.allowsNavigation();
        mBeforeSwipe = block.handlesEvent("beforeSwipeLeft") || block.handlesEvent("beforeSwipeRight");
        if (mBeforeSwipe) {
            gestureDetector = new GestureDetector(new MyGestureDetectorBeforeSwipe());
        }
        else if (allowsNavigation || block.handlesEvent("swipeLeft")
                || block.handlesEvent("swipeRight")
                || block.handlesEvent("tap")) {
            gestureDetector = new GestureDetector(new MyGestureDetector());
        }
    }

    /**
     * Passes the command to loadUrl on mWebView, which is set only in single-view mode, so a
     * javascript: URL runs in that page.
     */
    public void runJavaScript(String command)
    {
        mWebView.loadUrl(command);
    }

    /**
     * Registers the controller for activity callbacks, then returns either a ViewFlipper, a zoom
     * layout, a FrameLayout holder or the bare web view, all sized to match the parent.
     */
    @Override
    // This function is used to set up the web view
    public View getViewLayout(AppViewControllerActivity context) {
        context.addCallbackController(this);
        ViewGroup layout;
        // In navigation mode without before-swipe, the flipper is left empty here; refreshView
        // later calls setMarkUp(null), which adds the first tagged web view.
        if (allowsNavigation || mBeforeSwipe) {
            slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
            slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
            slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
            slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
            flipper = new ViewFlipper(context);
            layout = flipper;
            if (mBeforeSwipe) {
                mWebView1 = getWebView(context);
                mWebView2 = getWebView(context);
                // mWebView2 is added first, so it sits at index 0 and is the child the flipper
                // shows first, with mWebView1 waiting behind it.
                flipper.addView(mWebView2);
                flipper.addView(mWebView1);
                mIsFirstWebView=true;
            }
        }
        else {
            mWebView = getWebView(context);

            //this code enables the download of files
            DownloadListener tmpDLListener = createNewDownloadListener(context);
            // Only the single web view gets a download listener; web views inside the flipper have
            // none.
            mWebView.setDownloadListener(tmpDLListener);

            // Zoom takes precedence. Otherwise, from Honeycomb on, or before Honeycomb when
            // padding is needed, the web view is wrapped in a FrameLayout kept in mHolderLayout so
            // that onDestroy can detach it.
            if (((HTMLBlock) block).enableZoom()) {
                layout = getLayoutWithZoom(mWebView);
            }
            else if ((block.hasPadding() && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
                //Utilize a layout if the unit needs padding or the API simply
                // does not support direct background colors / padding
                layout = new FrameLayout(context);
                layout.addView(mWebView);
                mHolderLayout = (FrameLayout) layout;
            }
            else {
                layout = mWebView;
            }
        }

        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The block background goes on the outer layout here. Before Honeycomb without padding,
        // getWebView has already applied it to the web view itself.
        if (block.hasPadding() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //Utilize a layout if the unit needs padding or the API simply
            // does not support direct background colors / padding
            setLayoutBackground(context, layout, block);
        }
        
        // Software layering is applied to the outer layout only when the block neither disables
        // this handling nor enables hardware acceleration.
        if (!mBlock.disableHardwareAcceleration() && !((HTMLBlock) block)
                .isHardwareAccelerationEnabled()) 
        {
            Util.setLayerTypeSoftware(layout);
        }
        
        // Reflection reaches the static WebView.setWebContentsDebuggingEnabled, which enables
        // remote debugging of page content; invoke gets null as its target because the method is
        // static.
        if(AppResource.getInstance().isAdHocBuild() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            //Only for ad-hoc builds on supported versions of the OS
            if(!CHROME_DEBUG_ENABLED) { //To avoid this trying to call extra time
                try {
                    // Set before the reflective call, so a failed attempt is also not repeated by
                    // later controllers.
                    CHROME_DEBUG_ENABLED = true;
                    Method m = WebView.class.getDeclaredMethod(
                            "setWebContentsDebuggingEnabled", boolean.class);
                    m.invoke(null, true);
                } catch(Exception e) {
                    LogMgr.error(CLASS_TAG, e);
                }
            }
        }
        
        return layout;
    }

    //Creates a listener for downloads started in the web view. Each download
    // is handed to the DownloadManager and stored in the public Downloads directory
    protected DownloadListener createNewDownloadListener(final Context inContext)
    {
    	LogMgr.info("createDownloadListener(context)", "TRACE");
    	
    	DownloadListener tmpDownloadListener =
        new DownloadListener() 
        {
            @Override
            public void onDownloadStart(String url, String userAgent, 
               String contentDisposition, String mimetype, long contentLength) 
            {
            	LogMgr.info("onDownloadStart(...)", "TRACE START");
            	
            	// guessFileName derives a name from the Content-Disposition header, the URL path
            	// or the MIME type. The same name becomes the notification title and the file name
            	// in Downloads; for example, a URL ending in /report.pdf gives report.pdf.
            	String destFilename = URLUtil.guessFileName(url, 
                  contentDisposition, mimetype);
            	LogMgr.info("destFilename", 
            	    ((destFilename != null) ? destFilename : "null"));
            	
                DownloadManager.Request request 
                    = new DownloadManager.Request(Uri.parse(url));
                request.setDescription("Downloading: " + destFilename);
                request.setTitle(destFilename);
                
                // Media scanning and the notification on completion are requested only from
                // Honeycomb on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
                {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager
                        .Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, destFilename);

                LogMgr.info("setDestinationInExternalPublicDir: ", 
                    Environment.DIRECTORY_DOWNLOADS + "/" + 
                    ((destFilename != null) ? destFilename : "null"));

                // The DownloadManager is looked up at download time from the context captured when
                // the listener was created.
                DownloadManager mgr = (DownloadManager) 
                      inContext.getSystemService(Context.DOWNLOAD_SERVICE);
                LogMgr.info("enqueueing a download request", "TRACE");
                // The download id that enqueue returns is not kept, so this listener does not
                // track progress.
                mgr.enqueue(request);
            }
        };
        
        return tmpDownloadListener;
    }
    
    /**
     * Calls a public no-argument WebView method by name through reflection. A null web view is
     * skipped, and each reflective failure, including an exception thrown by the method itself, is
     * logged rather than thrown. Used by onPause and onResume.
     */
    private void callHiddenWebViewMethod(WebView webView, String name)
    {
      if(webView!=null){
        try
        {
            Class.forName("android.webkit.WebView").getMethod(name, (Class[]) null).invoke(webView, (Object[]) null);
        }
        catch (NoSuchMethodException nsme) {LogMgr.error("No such method: " + name, nsme);}
        catch (ClassNotFoundException cnfe) {LogMgr.error("ClassNotFoundException: " + name, cnfe);}
        catch (IllegalAccessException iae) {LogMgr.error("Illegal Access: " + name, iae);}
        catch (InvocationTargetException ite) {LogMgr.error("Invocation Target Exception: " + name, ite);}
      }
    }

    /**
     * Loads into the single web view when there is one, otherwise into the flipper's displayed
     * child. With an empty flipper, setMarkUp(null) creates the first view for the current cursor
     * position. A refresh is skipped once after a swipe that arrived while onHideHit was set.
     */
    @Override
    public void refreshView() {
        if (!refreshAfterSwipe) {
            refreshAfterSwipe = true;
        }
        else if (mWebView != null) {
            setMarkUp(mWebView);
        }
        else {
            View view = flipper.getCurrentView();
            if (view == null) {
                setMarkUp(null);
            }
            else {
                setMarkUp((WebView)view);
            }
        }
    }

    /**
     * Back closes a showing full-screen custom view and reports the press as handled. Otherwise it
     * returns false so the activity handles it.
     */
    @Override
    public boolean onBackPressed() {
        boolean backPressHandled = false;

        if(mCustomYoutubeView != null)
        {
            chromeClient.onHideCustomView();
            backPressHandled = true;
        }

        return backPressHandled;
    }

    /**
     * Only one web view is destroyed: the single view or, in before-swipe mode, the one
     * mIsFirstWebView selects, using the same choice onPause and onResume make.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LogMgr.info("HTML BLock", "on Destroy --------- ");

        WebView wv = null;
        if(mWebView != null){
            wv = mWebView;
        }
        else{
            if(mIsFirstWebView && mWebView1 != null){
                wv = mWebView1;
            }
            else if(!mIsFirstWebView && mWebView2 != null){
                wv = mWebView2;
            }
        }
        if(wv != null){
            // clearMarkUp blanks the page first. In before-swipe mode it also replaces the
            // selected view in the flipper, so wv, captured beforehand, is the old detached view
            // that gets destroyed.
            clearMarkUp();
            wv.setVisibility(View.GONE);
            wv.removeAllViews();
            wv.destroy();
        }

        // The holder exists only in single-view mode, where it wraps the web view.
        if(mHolderLayout!= null){
            mHolderLayout.removeView(wv);
            mHolderLayout.setVisibility(View.GONE);
            mHolderLayout = null;
        }
        // Nulling the fields keeps later onPause, onResume or onHide calls away from a destroyed
        // view, since they all null-check these fields.
        mWebView = null;
        mWebView1 = null;
        mWebView2 = null;


    }

    /**
     * Selects the single web view, or in before-swipe mode the view mIsFirstWebView names, and
     * forwards the call by name to WebView.onPause so the page's pausable processing stops.
     */
    @Override
    public void onPause(){
    	WebView wv = null;
    	 if(mWebView != null){
             wv = mWebView;
         }
         else{
             if(mIsFirstWebView && mWebView1 != null){
                 wv = mWebView1;
             }
             else if(!mIsFirstWebView && mWebView2 != null){
                 wv = mWebView2;
             }
         }
	    if(wv != null){
	    	callHiddenWebViewMethod(wv,"onPause");
	    }
    }

    /**
     * Mirror of onPause: resumes the web view chosen by the same rule.
     */
    @Override
    public void onResume(){
    	WebView wv = null;
    	if(mWebView != null){
            wv = mWebView;
        }
        else{
            if(mIsFirstWebView && mWebView1 != null){
                wv = mWebView1;
            }
            else if(!mIsFirstWebView && mWebView2 != null){
                wv = mWebView2;
            }
        }
	    if(wv!= null){
	        callHiddenWebViewMethod(wv,"onResume");
	    }
    }

    /**
     * Applies only in before-swipe mode. Both views are blanked, and onHideHit makes the next
     * swipe skip flipping and the refresh that follows it.
     */
    @Override
    public void onHide() {
        if (mWebView == null && mWebView1 != null && mWebView2 != null) {
            onHideHit = true;
            mWebView1.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");
            mWebView2.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");
        }
    }

    // This function clears the web view when the user navigates between the web views
    private void clearMarkUp() {
        // In single-view mode only the page is blanked. In before-swipe mode both views are
        // blanked, and the view mIsFirstWebView selects is replaced by a fresh one appended to the
        // flipper and preloaded with the template, so the following showNext lands on it. For
        // example, with children [mWebView2, mWebView1] and mIsFirstWebView true, removing
        // mWebView1 and appending a new view gives [mWebView2, new].
        if (!allowsNavigation && !mBeforeSwipe) {
            mWebView.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");
        }
        else {
            WebView webview;

            mWebView1.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");
            mWebView2.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");
            if (mIsFirstWebView) {
                // This removes the pre-cached view from the flipper
                flipper.removeView(mWebView1);
                mWebView1 = webview = getWebView(mContext);
            }
            else {
                // This removes the pre-cached view from the flipper
                flipper.removeView(mWebView2);
                mWebView2 = webview = getWebView(mContext);
            }
            flipper.addView(webview);
            // This prepares the pre-cached view in the flipper with the template
            webview.loadDataWithBaseURL("file:///android_asset/", HTML_TEMPLATE, null, "utf-8", "about:blank");
        }
    }

    /*
     * Loads content into given webView
     * When webView is null a new one is created and added to the flipper
     * @param webView - the web view to load content in
     */
    private void setMarkUp(WebView webView) {
        // A null view occurs only when the flipper is empty. The new view is tagged with the
        // current cursor position, and that position becomes both range bounds so canFlip can find
        // it by tag and extend from there. For example, cursor index 4 gives tag 4 and bounds 4 to
        // 4.
        if (webView == null) {
            webView = getWebView(mContext);
            mLowestPosition = mHighestPosition = getCurrentPosition();
            webView.setTag(Integer.valueOf(mLowestPosition));
            if (((HTMLBlock) block).enableZoom()) {
                this.flipper.addView(getLayoutWithZoom(webView));
            }
            else {
                this.flipper.addView(webView);
            }
        }
        // Blanking first removes the previous page before the new content starts loading.
        webView.loadDataWithBaseURL(null, "", null, "UTF-8", "about:blank");

        // Check if there is a special URL string
        String url = ((HTMLBlock) block).getUrl();
        // A block URL takes precedence over its markup; when both exist, the markup is not loaded.
        if (!TextUtils.isEmpty(url)) {
            if (LogMgr.isLoggable(Log.INFO)) {
                LogMgr.info(CLASS_TAG, String.format("URL Loaded: %s", url));
            }
            webView.loadUrl(url);
        }
        else {
            String markup = ((HTMLBlock) block).getMarkUp();
            // Software layering is applied here only when the block enables hardware acceleration,
            // does not disable its handling, and the markup has no src pointing at a YouTube,
            // Vimeo or Dailymotion host. The (?s) flag lets the pattern match across line breaks.
            if (!mBlock.disableHardwareAcceleration() 
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB 
                && ((HTMLBlock) block).isHardwareAccelerationEnabled()
                && !markup.matches("(?s).*\\bsrc=\\\"http[s]?://(?:[^.]+.)?(youtube|vimeo|dailymotion).*")) 
            {
                Util.setLayerTypeSoftware(webView);
            }
            // Relative links and assets resolve against the app's asset folder unless the block
            // declares its own base URL.
            String baseUrl = "file:///android_asset/";
            if (((HTMLBlock) block).isBaseUrlDeclared()) {
                baseUrl = ((HTMLBlock) block).getBaseUrl();
            }

            // Set the mark up as is
            if (LogMgr.isLoggable(Log.INFO))
            {
                LogMgr.verbose(CLASS_TAG, "requesting webView load with " +
                        "BaseUrl: " + baseUrl);
            }
            // Load HTML Content
            webView.loadDataWithBaseURL(baseUrl, markup, null, "utf-8", "about:blank");

            if (LogMgr.isLoggable(Log.INFO))
            {
                // see HtmlUtil.forHTML for HTML display strings
                LogMgr.verbose(CLASS_TAG, String.format("Markup: %s", HtmlUtil.forHTML(markup)));
            }
        }
    }

    /**
     * Before Jelly Bean, fetches the web view's zoom controls through reflection and places them,
     * hidden, at the bottom centre of a RelativeLayout around the web view; if that method is
     * missing, the bare web view is returned. From Jelly Bean on, built-in zoom controls are
     * switched on and the web view itself is returned.
     */
    protected ViewGroup getLayoutWithZoom(WebView webView) {
        ViewGroup layout = webView;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            View view;
            try {
                Method method = webView.getClass().getMethod("getZoomControls");
                // Store it locally
                view = (View) method.invoke(webView);
            }
            catch (Exception ex) {
                // The zoom controls are not available on this version of the OS,
                // so the web view is used as is
                if (LogMgr.isLoggable(Log.INFO)) {
                    LogMgr.info(CLASS_TAG, ex);
                }
                return layout;
            }
            // This means the zoom support has been added
            layout = new RelativeLayout(mContext);
            layout.addView(webView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // This should be rendered after we add it to the layout
            layout.addView(view, params);
            view.setVisibility(View.GONE);
        }
        else {
            webView.getSettings().setBuiltInZoomControls(true);
        }
        return layout;
    }

    // Creates a new webView which has been configured as per Block's spec
    private WebView getWebView(AppViewControllerActivity context) {
        WebView webView;
        // An ESWebView replaces a plain WebView when the block captures key presses. Every view
        // made here shares the same chrome client, touch listener and web view client, so state
        // kept in those clients spans all of this controller's web views.
        if (mBlock.captureKeyPresses()) {
            webView = new ESWebView(context);
        }
        else {
            webView = new WebView(context);
        }
        webView.setWebChromeClient(chromeClient);
        // With zoom on, the page uses its viewport width and starts zoomed out to fit the screen.
        if (((HTMLBlock) block).enableZoom()) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }
        // Before Honeycomb, the block background is drawn on the web view when there is no
        // padding, falling back to transparent; with padding, getViewLayout puts the background on
        // the outer layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // If there is no padding then we get the prop layout value
            // instead of trying to layer it another way
            boolean backgroundSet = false;
            if (!block.hasPadding()) {
                backgroundSet = setLayoutBackground(context, webView, block);
            }
            if (!backgroundSet) {
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        else {
            
            // From Honeycomb on, the web view background is fully transparent, or the colour
            // argb(1,0,0,0) when hardware acceleration is enabled. Either way the outer layout's
            // background shows through.
            int alpha = 0;
            // With hardware acceleration enabled the background gets an alpha of 1
            if (((HTMLBlock) block).isHardwareAccelerationEnabled()) {
                alpha = Color.argb(1, 0,0,0);
            }
            // Fall back to software rendering unless hardware acceleration is enabled
            // or its handling is disabled for the block
            if (!mBlock.disableHardwareAcceleration() && 
                !((HTMLBlock) block).isHardwareAccelerationEnabled()) 
            {
                Util.setLayerTypeSoftware(webView);
            }
            webView.setBackgroundColor(alpha);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The touch listener is attached only when the constructor created a gesture detector.
        if (gestureDetector != null) {
            webView.setOnTouchListener(onTouchListener);
        }
        webView.setWebViewClient(webViewClient);
        return webView;
    }

    /**
     * Falls back to position 0 when the navigation datasource has no query manager or no current
     * results.
     */
    private int getCurrentPosition() {
        QueryResults qr = getQueryResults();
        return qr != null ? qr.getCursorIndex() : 0;
    }

    /**
     * Looks up the query manager by the block's navigation datasource path; returns null when
     * there is none.
     */
    private QueryResults getQueryResults() {
        QueryMgr qm = AppResource.getQueryMgrWithDataSourcePath(block.getNavigationDatasource());
        return qm == null ? null : qm.getCurrentQueryResults();
    }

    // Moves the navigation cursor for a swipe and loads the web view for the new position
    private boolean canFlip(boolean previous) {
        // Moves the cursor by one and compares the result with the old index, so a cursor that
        // does not move past either end gives no flip. For example, with range 3 to 5 and cursor
        // at 3, a previous swipe moves it to 2, creates a view tagged 2, inserts it at index 0 and
        // lowers the range to 2.
        boolean isFlipped = false;
        QueryResults queryResults = getQueryResults();

        if (queryResults != null) {
            int previousIndex = queryResults.getCursorIndex();
            int newIndex = previous ? previousIndex - 1 : previousIndex + 1;
            queryResults.setCursorIndex(newIndex);
            if (previousIndex != queryResults.getCursorIndex()) {
                mCurrentPosition = newIndex;
                isFlipped = true;

                // This is how we track the index.
                WebView webView = (WebView) flipper.findViewWithTag(mCurrentPosition);
                if (webView == null) {
                    webView = getWebView(mContext);
                    webView.setTag(Integer.valueOf(mCurrentPosition));
                    if (previous) {
                        if (mCurrentPosition < mLowestPosition) {
                            mLowestPosition = mCurrentPosition;
                            if (((HTMLBlock) block).enableZoom()) {
                                flipper.addView(getLayoutWithZoom(webView), 0);
                            }
                            else {
                                flipper.addView(webView, 0);
                            }
                        }
                    }
                    else {
                        if (mCurrentPosition > mHighestPosition) {
                            mHighestPosition = mCurrentPosition;
                            if (((HTMLBlock) block).enableZoom()) {
                                flipper.addView(getLayoutWithZoom(webView), flipper.getChildCount());
                            }
                            else {
                                flipper.addView(webView, flipper.getChildCount());
                            }
                        }
                    }
                }
                // Content is reloaded on every flip, including into a reused view.
                setMarkUp(webView);
            }
        }
        return isFlipped;
    }

    /**
     * Returns true only when the gesture detector consumed the event, leaving scrolling and links
     * to the web view otherwise. An unconsumed touch-down on a web view also calls performClick.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            boolean consumed = false;

            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                consumed = true;
            }
            else if (view instanceof WebView) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.performClick();
                }
            }
            return consumed;
        }
    };

    /**
     * Navigation-mode gestures. A confirmed tap fires the block's tap event. A mostly horizontal
     * fling flips the flipper when canFlip moves the cursor, and fires swipeLeft or swipeRight
     * either way.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * A fling counts as a swipe when it drifts less than 250 pixels vertically, travels more
         * than 120 pixels horizontally and exceeds 200 pixels per second horizontally. For
         * example, from (400,300) to (250,340) at velocityX -900, the drift is 40 and the travel
         * 150, so it is a left swipe.
         */
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            eventTriggered();
            // The tap is reported as consumed when the block handles it.
            return block.handleEvent(mContext, "tap", null) ? true : super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isFlipped = false;
            float offPath = Math.abs(e1.getY() - e2.getY());
            // Exceptions from flipping or event handling are swallowed, and the method then
            // returns whatever isFlipped already held.
            try {
                if (offPath < SWIPE_MAX_OFF_PATH) {
                    // The finger moving left means the next item: the cursor goes up by one and
                    // the new view slides in from the right.
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        // canFlip moves the cursor and loads the view, so it has to run before
                        // showNext; the && skips it when navigation is off.
                        if (allowsNavigation && canFlip(false)) {
                            flipper.setInAnimation(slideRightIn);
                            flipper.setOutAnimation(slideLeftOut);
                        	flipper.showNext();
                        	isFlipped = true;
                                
                                // Tells the activity that the datasource cursor moved to
                                // mCurrentPosition, the value canFlip just set.
                                mContext.notifyDSCursorChanged(
                                		block.getNavigationDatasource(),
                                		mCurrentPosition);
                        }
                        // The swipe event fires whether or not a flip happened.
                        block.handleEvent(mContext, "swipeLeft", null);
                    }
                    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        if (allowsNavigation && canFlip(true)) {
                        	flipper.setInAnimation(slideLeftIn);
                        	flipper.setOutAnimation(slideRightOut);
                            // When the new position is the lowest, its view sits at index 0, so it
                            // is shown by index rather than relative to the displayed child.
                            if (mLowestPosition == mCurrentPosition) {
                                flipper.setDisplayedChild(0);
                            }
                            else {
                                flipper.showPrevious();
                            }
                        	isFlipped = true;
                                
                                mContext.notifyDSCursorChanged(
                                		block.getNavigationDatasource(),
                                		mCurrentPosition);
                        }
                        block.handleEvent(mContext, "swipeRight", null);
                    }
                }
            }
            catch (Exception e) {
                // ignored
            }
            return isFlipped;
        }
    }

    /**
     * Before-swipe gestures. The result of the block's beforeSwipeLeft or beforeSwipeRight handler
     * decides whether to flip. Both directions rebuild the off-screen view and call showNext,
     * because only two views alternate.
     */
    private class MyGestureDetectorBeforeSwipe extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Unlike the navigation listener, this one makes no eventTriggered call before firing
            // the tap event.
            return block.handleEvent(mContext, "tap", null) ? true : super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isFlipped = false;
            // Uses the same drift, distance and velocity thresholds as the navigation listener.
            if (Math.abs(e1.getY() - e2.getY()) < SWIPE_MAX_OFF_PATH) {
                try {
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        boolean canFlip = block.handleEvent(mContext,"beforeSwipeLeft",null);
                        // After onHide the swipe does not flip. Instead the next refreshView is
                        // skipped and the flag is cleared, so only one swipe is affected.
                        if (onHideHit) {
                            refreshAfterSwipe = false;
                            onHideHit = false;
                        }
                        else if (canFlip) {
                            // clearMarkUp has to run before showNext so that the flipper moves
                            // onto the freshly built view holding the loading template.
                            clearMarkUp();
                            flipper.setInAnimation(slideRightIn);
                            flipper.setOutAnimation(slideLeftOut);
                            flipper.showNext();
                            // Toggling makes the next swipe rebuild the other view, the one that
                            // was displayed before this flip.
                            mIsFirstWebView = mIsFirstWebView ? false : true;
                            isFlipped = true;
                        }
                        block.handleEvent(mContext, "swipeLeft", null);
                    }
                    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        boolean canFlip = block.handleEvent(mContext, "beforeSwipeRight", null);
                        if (onHideHit) {
                            refreshAfterSwipe = false;
                            onHideHit = false;
                        }
                        else if (canFlip) {
                            clearMarkUp();
                            flipper.setInAnimation(slideLeftIn);
                            flipper.setOutAnimation(slideRightOut);
                            // With two children the other view is always the next one, so a right
                            // swipe also uses showNext and only its animations are mirrored.
                            flipper.showNext();
                            mIsFirstWebView = mIsFirstWebView ? false : true;
                            isFlipped = true;
                        }
                        block.handleEvent(mContext, "swipeRight", null);
                    }
                }
                catch (Exception e) {
                    // ignored
                }
            }
            return isFlipped;
        }
    }

    //Handles the special link prefixes used in the HTML content
    private WebViewClient webViewClient = new WebViewClient() {
        // Read once, when this client is created during the controller's construction.
        String redirectCaptureUrl = ((HTMLBlock) block).getRedirectCaptureUrl();
        // Returns true when the app handled the URL itself so the web view does not load it, and
        // false to let the web view navigate. Branches are tested in order and the first match
        // wins. When the activity is null or finishing, the URL is reported handled and nothing
        // else happens.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean processed = true;
            if (mContext != null && !mContext.isFinishing()) {
                String videoId = null;
                // The address after mailto: goes into EXTRA_EMAIL of a send intent; a missing mail
                // app is only logged.
                if (url.startsWith("mailto:")) {
                    //Popup window to compose email from the device and send it out
                    url = url.replace("mailto:", "").trim();
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain").putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
                        url
                    });
                    try {
                        mContext.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        LogMgr.warn(CLASS_TAG, e);
                    }
                }
                else if (url.startsWith(SCRIPT)) {
                    // A bare script: with nothing after it is consumed without running anything.
                    int baseReqLength = SCRIPT.length();
                    if (url.length() > baseReqLength) {
                        int queryIndex = url.indexOf("?");
                        // Query pairs are written into the shared dictionary before the script
                        // runs. For example, script:share?title=Hi sets title to Hi and leaves
                        // script:share, which names the script customShare.
                        if (queryIndex > 0) {
                            // This is for the case where we are trying to pass key value pair in the action url
                            Map<String, String> qMap = Util.getMapWithQueryString(url.substring(queryIndex + 1,
                                    url.length()));
                            for (String key : qMap.keySet()) {
                                DictMgr.getInstance().setDictValue(key, qMap.get(key));
                            }
                            url = url.substring(0, queryIndex);
                        }

                        // The first character after the prefix is upper-cased and the rest
                        // lower-cased, so script:playVideo becomes customPlavideo.
                        String callName = CUSTOM + url.substring(baseReqLength, baseReqLength + 1).toUpperCase(Locale.US)
                                + url.substring(baseReqLength + 1, url.length()).toLowerCase(Locale.US);

                        try {
                        	ArrayList<Script> scripts = ESEventScripts.getEventScript(callName);
                            if (scripts != null) {
                                EventHandler.runScripts(mContext, scripts, null);
                            }
                            else {
                                LogMgr.error(CLASS_TAG,"CUSTOM SCRIPT DOES NOT EXIST: " + callName);
                            }
                        }
                        catch (Exception e){
                            LogMgr.error(CLASS_TAG,"CUSTOM SCRIPT ERROR: " + e.getLocalizedMessage());
                        }
                    }
                }
                else if (url.startsWith("event")) {
                    // Skips the word event plus one separator character, so event:refresh fires
                    // the block event named refresh.
                    getBlock().handleEvent(mContext, url.substring("event".length() + 1), view);
                }
                else if (url.startsWith(HOOK)) {
                    url = url.substring(HOOK.length());
                    HashMap<String,String> dict = new HashMap<String,String>();
                    dict.put("action", "pre_hook");
                    // The split uses an escaped pipe because a bare | is regex alternation.
                    // hook:Cls|run|5 gives class Cls, method run and paramValue 5; with fewer than
                    // two parts, reading the method throws inside the try and the URL goes to the
                    // web view.
                    String[] actionInfo = url.split("\\|");
                    switch(actionInfo.length)
                    {
                    // The switch has only case 3, so a parameter value is added only when exactly
                    // three parts exist.
                    case 3:
                        dict.put("paramValue", actionInfo[2]);
                        //Note that this only works with a single param
                    }
                    try{
                        dict.put("class", actionInfo[0]);
                        dict.put("method", actionInfo[1]);
                        Script.getScriptWithDict(dict).exec(mContext, view);
                    } catch (Exception e){
                        LogMgr.error(CLASS_TAG, "Failed Trying to call Hook script: " + e.getMessage());
                        processed = false;
                    }
                }
                // Url startsWith external or tel or VnD Youtube
                else if (url.startsWith(EXTERNAL) 
                    || url.startsWith("tel:") 
                    || url.startsWith(YOU_TUBE) 
                    || url.contains(MP4) 
                    || url.startsWith(RTSP) 
                    || url.startsWith(MARKET)) 
                {
                    if (url.startsWith(EXTERNAL)) {
                        url = url.substring(EXTERNAL.length());
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Only URLs ending in .mp4 get the explicit video type; a URL with .mp4
                    // elsewhere, such as before a query string, is sent without a type.
                    if (url.endsWith(MP4)) {
                        intent.setDataAndType(Uri.parse(url), VIDEO_MP4_MIMETYPE);
                    }
                    else {
                        intent.setData(Uri.parse(url));
                    }
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogMgr.warn(CLASS_TAG, e);
                    }
                    processed = true;
                }
                else if (url.startsWith(YOUTUBE_PLAYER) 
                    || ((videoId = YouTubeUtility.getYoutubeVideoId(url)) != null)) {
                    // The result listener is created and registered with the activity once per
                    // controller and then reused for later videos.
                    if (mYouTubeActivityResultListener == null) {
                        mYouTubeActivityResultListener = new OnActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                //If the YouTube player did not complete successfully, display an error.
                                if (requestCode == 60035 && resultCode != Activity.RESULT_OK) {
                                    YouTubeUtility.displayYouTubeErrorDialog(mContext, data,
                                            null);
                                }
                            }
                        };
                        if (mContext != null) {
                            mContext.addActivityResultListenerForYouTube(mYouTubeActivityResultListener);
                        }
                    }
                    if (url.startsWith(YOUTUBE_PLAYER)) {
                        videoId = YouTubeUtility.getYoutubeVideoId(url.substring(YOUTUBE_PLAYER.length(), url.length()));
                    }
                    // When no id can be parsed, the web view gets the URL.
                    if (videoId == null) {
                        processed = false;
                    }
                    else {
                        YouTubeUtility.startYouTubePlayer(mContext, videoId, mYouTubeActivityResultListener);
                    }
                }
                else if(!mBlock.getHyperLinkKey().equals(""))
                {
                    DictMgr.getInstance().setDictValue(mBlock.getHyperLinkKey(), url);
                    if(mBlock.handlesEvent("followHyperlink"))
                    {
                        mBlock.handleEvent(mContext, "followHyperlink",mWebView);
                    }
                    else
                    {
                        processed = false;
                    }
                }
                else if(url.startsWith(PLAYER))
                {
                    // With an invokePlayer handler, the chosen stream URL is stored under the
                    // block's player dictionary key before the event fires. Without a handler, the
                    // URL is left to the web view.
                    if(block.handlesEvent("invokePlayer"))
                    {
                        String playerDict = ((HTMLBlock) block).getPlayerURL();
                        url = getUrl(url);
                        if(!TextUtils.isEmpty(playerDict) && !TextUtils.isEmpty(url))
                        {
                            DictMgr.getInstance().setDictValue(playerDict, url);
                        }
                        else
                        {
                            LogMgr.warn(CLASS_TAG, "Missing Value - PlayerUrlDict: " + playerDict + 
                                " Url: " + url);
                        }
                        block.handleEvent(mContext,"invokePlayer",view);
                    }
                    else if(!TextUtils.isEmpty(url))
                    {
                        processed = false;
                    }
                }
                else if(redirectCaptureUrl != null && url.startsWith(redirectCaptureUrl))
                {
                    // Fragment pairs are added first and query pairs second, then all are written
                    // to the dictionary in that order, so a name present in both ends with the
                    // query value. For example, query code=7 with fragment token=abc sets both
                    // code and token.
                    List<NameValuePair> keyValuePair = new ArrayList<NameValuePair>();
                    try
                    {
                        URI juri = new URI(url);
                        String frag = juri.getFragment();
                        if(frag != null){
                            keyValuePair.addAll(Util.parseQueryParamenters(frag));
                        }
                        List<NameValuePair> params = URLEncodedUtils.parse(juri, "UTF-8");
                        keyValuePair.addAll(params);
                        for (NameValuePair nvp : keyValuePair) {
                            DictMgr.getInstance().setDictValue(nvp.getName(), nvp.getValue());
                        }
                    }
                    catch(Exception e)
                    {
                        LogMgr.warn(CLASS_TAG,e);
                    }
                    // The captureRedirectUrl event fires even if parsing failed, and the URL is
                    // still reported handled.
                    block.handleEvent(mContext, "captureRedirectUrl", null);
                }
                else {
                    // Any other URL is loaded by the web view itself.
                    processed = false;
                }
            }
            return processed;
        }

        // Splits the text after player: at the pipe into a default URL and an optional second URL,
        // which is preferred on Wi-Fi or when the default is empty. For example,
        // player:lo.mp4|hi.mp4 gives hi.mp4 on Wi-Fi and lo.mp4 otherwise; player:|hi.mp4 gives
        // hi.mp4; and a bare player: gives null.
        private String getUrl(String url) {
            String videoUrl = null;
            String defaultUrl;
            defaultUrl = url.substring(PLAYER.length(), url.length());
            String[] s = defaultUrl.split("\\|");
            // Only the first two pieces are read; anything after a second pipe is ignored.
            int i = 1;
            for ( String str : s) {
                if (i == 1) {
                    defaultUrl = str;
                }
                else if (i == 2) {
                    videoUrl = str;
                    break;
                }
                i = i + 1;
            }
            // Default URL is missing for low bandwidth. No other case we can handle
            // OR If connected for example is an wi-fi AND a high bandwidth video exists
            if (TextUtils.isEmpty(defaultUrl) || 
                (ConnectionChangeReceiver.getConnectivityType() == ConnectivityManager.TYPE_WIFI && 
                !TextUtils.isEmpty(videoUrl))) 
            {
                defaultUrl = videoUrl;
            }
            return defaultUrl;
        }
    };

    /*
     * Shows full screen custom views (e.g. embedded videos) in place of the main content
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        // Shared by the container and the custom view so both fill the screen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Page console messages are logged with their line number when info logging is on.
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (LogMgr.isLoggable(Log.INFO)) {
                LogMgr.info(CLASS_TAG, String.format("[Line: %d] Msg: %s", lineNumber, message));
            }
        }

        // When a custom view is already showing, the new request is dismissed at once through its
        // callback. Otherwise the activity's main view is hidden, and the custom view, placed
        // inside a black full-screen FrameLayout, becomes the activity's content view. The main
        // view and the callback are kept for onHideCustomView.
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback){
            if(mCustomYoutubeView != null)
            {
                callback.onCustomViewHidden();
            }
            else
            {
                mMainContentView = mContext.findViewById(AppViewControllerActivity.MAIN_VIEW_ID);
                mMainContentView.setVisibility(View.GONE);

                mCustomYoutubeContainer = new FrameLayout(mContext);
                mCustomYoutubeContainer.setLayoutParams(layoutParams);
                mCustomYoutubeContainer.setBackgroundResource(android.R.color.black);

                view.setLayoutParams(layoutParams);

                mCustomYoutubeContainer.addView(view);
                mCustomYoutubeView = view;
                mCustomYoutubeCallback = callback;
                mCustomYoutubeContainer.setVisibility(View.VISIBLE);

                mContext.setContentView(mCustomYoutubeContainer);
            }
        }

        // Undoes onShowCustomView: removes the custom view, notifies the web view through the
        // saved callback, and restores the saved main view as content. When no custom view is
        // showing it does nothing, so a second call has no effect.
        @Override 
        public void onHideCustomView(){
            if(mCustomYoutubeView != null)
            {
                mCustomYoutubeView.setVisibility(View.GONE);
                mCustomYoutubeContainer.removeView(mCustomYoutubeView);
                mCustomYoutubeView = null;
                mCustomYoutubeContainer.setVisibility(View.GONE);
                mCustomYoutubeCallback.onCustomViewHidden();
                mMainContentView.setVisibility(View.VISIBLE);
                // The same main view object that onShowCustomView found by id becomes the
                // activity's content again.
                mContext.setContentView(mMainContentView);
            }
        }
    };
}
