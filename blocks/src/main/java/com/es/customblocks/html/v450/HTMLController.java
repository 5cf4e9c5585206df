/*
 * Shows an HTML block in Android web views using one of three layouts. Without navigation or
 * before-swipe events it uses a single web view. With navigation it uses a ViewFlipper that gains
 * one web view per datasource cursor position, tagged with that position. When before-swipe events
 * are handled it uses a flipper that alternates two web views. refreshView and setMarkUp load
 * either the block's URL or its markup, and the gesture listeners turn horizontal flings into
 * cursor moves, flips and block events. The shared webViewClient routes custom link schemes to
 * intents, scripts, dictionary writes or block events.
 */
package com.es.customblocks.html.v450;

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

public class HTMLController extends BlockViewController
{
	private final static String CLASS_TAG = HTMLController.class.getSimpleName();
	/**
	 * Read once when the class loads; clearMarkUp shows it as the placeholder page in a freshly
	 * created web view.
	 */
	private final static String HTML_TEMPLATE = Util.getStringFromRawDirectoryFile(R.raw.htmlblockloading);
	/**
	 * Prefixes tested by shouldOverrideUrlLoading with startsWith, except MP4, which is tested
	 * with contains and then with endsWith to pick the mime type.
	 */
	private final static String YOU_TUBE = "vnd.youtube";
    private static final String PLAYER = "player:";
    private static final String RTSP = "rtsp:";
    private static final String MP4 = ".mp4";
	private static final String VIDEO_MP4_MIMETYPE = "video/mp4";
    private static final String MARKET = "market:";
    private static final String YOUTUBE_PLAYER = "playeryoutube:";
    public static final String EXTERNAL = "external:";
    private static final String SCRIPT = "script:";
    private static final String CUSTOM = "custom";
    /**
     * Static, so remote debugging is switched on at most once per process rather than once per
     * controller.
     */
    private static boolean CHROME_DEBUG_ENABLED;
    /**
     * Splits the payloads of hook: and player: links; it is escaped with a backslash before split
     * because the pipe is a regex metacharacter.
     */
    public static final String SEPARATOR = "|";
    public static final String HOOK = "hook:";


	/**
	 * Non-null exactly while a full-screen custom view is shown; onShowCustomView,
	 * onHideCustomView and onBackPressed use it as the shown flag.
	 */
	protected View mCustomYoutubeView;
    /**
     * Kept so onHideCustomView can put the activity's main content back after the full-screen
     * view.
     */
    protected View mMainContentView;
	protected FrameLayout mCustomYoutubeContainer;
	protected WebChromeClient.CustomViewCallback mCustomYoutubeCallback;
    private ViewFlipper flipper;
    private GestureDetector gestureDetector = null;
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    /**
     * Toggled after each flip in before-swipe mode; selects which of mWebView1 and mWebView2
     * clearMarkUp replaces and which one the lifecycle callbacks address.
     */
    private boolean mIsFirstWebView;
    private WebView mWebView1;
    private WebView mWebView2;
    // This is just used when navigation is not allowed
    private WebView mWebView;
    private boolean allowsNavigation = false;
    /**
     * Range of cursor positions that have web views in the flipper; lower positions are inserted
     * at index 0 and higher ones appended, so children stay in position order.
     */
    private int mLowestPosition;
    private int mHighestPosition;
    /**
     * Last cursor index reached through canFlip; reported to the activity after a navigation flip.
     */
    private int mCurrentPosition;
    private Animation slideRightOut;
    private OnActivityResultListener mYouTubeActivityResultListener;
    /**
     * True when the block handles beforeSwipeLeft or beforeSwipeRight; this mode takes precedence
     * over plain navigation.
     */
    private boolean mBeforeSwipe;
    private HTMLBlock mBlock;
    /**
     * Set by onHide after it blanks both web views; the next before-swipe fling consumes it and
     * cancels one refresh instead of flipping.
     */
    private boolean onHideHit;
    /**
     * When false, the next refreshView call only resets it to true and loads nothing.
     */
    private boolean refreshAfterSwipe = true;

    /**
     * Picks the gesture listener once. The before-swipe listener wins if either before-swipe event
     * is handled. Otherwise the plain listener is used only for navigation, swipe or tap events.
     * With neither, gestureDetector stays null and getWebView installs no touch listener.
     */
    public HTMLController(Block block) {
		super(block);
		mBlock = (HTMLBlock) block;
        allowsNavigation = block.allowsNavigation();
        mBeforeSwipe = block.handlesEvent("beforeSwipeLeft") || block.handlesEvent("beforeSwipeRight");

        if (mBeforeSwipe) {
            gestureDetector = new GestureDetector(new MyGestureDetectorBeforeSwipe());
        } else if (allowsNavigation || block.handlesEvent("swipeLeft") || block.handlesEvent("swipeRight") ||
                block.handlesEvent("tap")) {
            gestureDetector = new GestureDetector(new MyGestureDetector());
        }
    }

    /**
     * Hands the string to loadUrl, so callers pass a javascript: URL; it targets mWebView, which
     * is assigned only in the layout without navigation or before-swipe.
     */
    public void runJavaScript(String scriptString) {
        mWebView.loadUrl(scriptString);
    }

    @Override
	public View getViewLayout(AppViewControllerActivity context) {
        ViewGroup layout;
        context.addCallbackController(this);

        // Slide animations are loaded only in the two flipper modes, because only the gesture
        // listeners use them.
        if (allowsNavigation || mBeforeSwipe) {
            slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
            slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
            slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
            slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

            flipper = new ViewFlipper(context);
            layout = flipper;

            // Before-swipe mode alternates between two web views in the flipper
            if (mBeforeSwipe) {
                // In plain navigation mode the flipper stays empty here; the first refreshView
                // finds no current view and calls setMarkUp(null), which creates the first web
                // view.
                mWebView1 = getWebView(context);
                mWebView2 = getWebView(context);
                flipper.addView(mWebView2);
                flipper.addView(mWebView1);
                mIsFirstWebView = true;
            }
        } else {
            // This is just used when navigation is not allowed
            mWebView = getWebView(context);
			// Only the single web view gets a download listener; the web views in the flipper
			// modes get none.
			DownloadListener tmpDLListener = createNewDownloadListener(context);
			mWebView.setDownloadListener(tmpDLListener);

            if ((((HTMLBlock) block).enableZoom())) {
                layout = getLayoutWithZoom(mWebView);
            } else {
                // The condition reduces to "below Honeycomb and no padding": then the web view
                // itself is the root, otherwise it is wrapped in a FrameLayout.
                if ((!block.hasPadding() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)) {
                    layout = mWebView;
                } else {
                    layout = new FrameLayout(context);
                    layout.addView(mWebView);
                }
            }
        }

        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Below Honeycomb without padding the background was already applied to the web view by
        // getWebView, so the layout is skipped in that case only.
        if ((block.hasPadding() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            setLayoutBackground(context, layout, block);
        }

        // Forces a software layer unless the block turns this handling off or asks for hardware
        // acceleration.
        if (!mBlock.disableHardwareAcceleration() && (!((HTMLBlock) block).isHardwareAccelerationEnabled())) {
            Util.setLayerTypeSoftware(layout);
        }

        // Remote Inspector API (available on ad hoc builds only)
        if (AppResource.getInstance().isAdHocBuild() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !CHROME_DEBUG_ENABLED) {
            // Enabling java script debugging for 4.4 and higher and attaching the webviews to chrome debugger
            try {
                // Set before the reflective call so a failing lookup is not retried on later
                // layouts.
                CHROME_DEBUG_ENABLED = true;
                // setWebContentsDebuggingEnabled is static, which is why invoke receives a null
                // target.
                final Method method = WebView.class.getDeclaredMethod("setWebContentsDebuggingEnabled", boolean.class);
                method.invoke(null, true);
            } catch (Exception e) {
                LogMgr.error(CLASS_TAG, e);
            }
        }

		return layout;
	}

	/*
	 * Create a new DownloadListener. This DL hands the
	 * downloaded file to the system DownloadManager, saving
	 * it in the public Downloads directory.
	 * Subclases can implement their own behavior if necessary.
	 */
	@SuppressWarnings("unused")
	protected DownloadListener createNewDownloadListener(Context inContext)
	{
		LogMgr.info("createDownloadListener(context)", "TRACE");
		// Captured as a final local so the anonymous listener can use it when a download starts.
		final Context context = inContext;
		DownloadListener tmpDownloadListener = new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
			                            String contentDisposition, String mimeType,
			                            long contentLength) {
				LogMgr.info("onDownloadStart(...)", "TRACE START");
				String destFilename = null;

				// The file name is guessed from the URL, the Content-Disposition header and the
				// mime type, and is also used as the notification title.
				destFilename = URLUtil.guessFileName(url, contentDisposition, mimeType);

				LogMgr.info("destFilename", destFilename != null ? destFilename
						: "null");

				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(url));
				request.setDescription("Downloading: "+destFilename);
				request.setTitle(destFilename);

				// Media scanning and the completion notification are requested only on Honeycomb
				// and later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					request.allowScanningByMediaScanner();
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				}
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, destFilename);

				LogMgr.info(
						"setDestinationInExternalPublicDir: ",
						Environment.DIRECTORY_DOWNLOADS+"/"+
						(destFilename!=null?destFilename:"null"));

				// get download service and enqueue file
				DownloadManager mgr = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);

				LogMgr.info("enqueueing a download request", "TRACE");

				// The id returned by enqueue is not kept, so the download is left entirely to the
				// system DownloadManager.
				mgr.enqueue(request);
			}
		};

		return tmpDownloadListener;
	}

    @SuppressWarnings("unused")
	private void callHiddenWebViewMethod(WebView webView, String name){
        if (webView != null) {
            try {
                @SuppressWarnings("rawtypes")
				Class webview = Class.forName("android.webkit.WebView");
                webview.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException no) {
                LogMgr.error("No such method: " + name, no);
            } catch (ClassNotFoundException cnf) {
                LogMgr.error("ClassNotFoundException: " + name, cnf);
            } catch (IllegalAccessException ia) {
                LogMgr.error("Illegal Access: " + name, ia);
            } catch (InvocationTargetException ite) {
                LogMgr.error("Invocation Target Exception: " + name, ite);
            }
        }
    }

    @Override
    public void refreshView() {
        if (!refreshAfterSwipe) {
            refreshAfterSwipe = true;
        } else {
            if (mWebView != null) {
                setMarkUp(mWebView);
            } else {
                View view = flipper.getCurrentView();
                if (view == null) {
                    setMarkUp(null);
                } else {
                    setMarkUp((WebView) view);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (mCustomYoutubeView != null) {
            chromeClient.onHideCustomView();
            handled = true;
        }
        return handled;
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        final WebView webView;
        if (mWebView != null) {
            webView = mWebView;
        } else if (mIsFirstWebView && mWebView1 != null) {
            webView = mWebView1;
        } else if (!mIsFirstWebView && mWebView2 != null) {
            webView = mWebView2;
        } else {
            webView = null;
        }
        if (webView != null) {
            webView.loadData("", "text/html", "utf-8");
        }
	}

    @Override
    public void onPause() {
        final WebView webView;
        if (mWebView != null) {
            webView = mWebView;
        } else if (mIsFirstWebView && mWebView1 != null) {
            webView = mWebView1;
        } else if (!mIsFirstWebView && mWebView2 != null) {
            webView = mWebView2;
        } else {
            webView = null;
        }
        if (webView != null) {
            callHiddenWebViewMethod(webView, "onPause");
        }
    }

    @Override
    public void onResume() {
        final WebView webView;
        if (mWebView != null) {
            webView = mWebView;
        } else if (mIsFirstWebView && mWebView1 != null) {
            webView = mWebView1;
        } else if (!mIsFirstWebView && mWebView2 != null) {
            webView = mWebView2;
        } else {
            webView = null;
        }
        if (webView != null) {
            callHiddenWebViewMethod(webView, "onResume");
        }
    }

    @Override
    public void onHide() {
        if (mWebView == null && mWebView1 != null && mWebView2 != null) {
            onHideHit = true;
            mWebView1.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");
            mWebView2.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");
        }
    }

    /**
     * Blanks both paired views, then replaces the one selected by mIsFirstWebView with a new web
     * view appended as the flipper's last child. The new view shows the loading template until
     * content is loaded again. The before-swipe listener calls it just before showNext and then
     * toggles mIsFirstWebView.
     */
    private void clearMarkUp() {
        mWebView1.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");
        mWebView2.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");
        final WebView webView;
        if (mIsFirstWebView) {
            flipper.removeView(mWebView1);
            mWebView1 = getWebView(mContext);
            webView = mWebView1;
        } else {
            flipper.removeView(mWebView2);
            mWebView2 = getWebView(mContext);
            webView = mWebView2;
        }
        flipper.addView(webView);
        // The asset base URL lets the template refer to files bundled in the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", HTML_TEMPLATE, null, "utf-8", "about:blank");
    }

    /**
     * With a null argument it creates a web view tagged with the current cursor position, resets
     * the lowest and highest positions to that value, and adds it to the flipper, wrapped when
     * zoom is on. It then blanks the page and loads either the URL or the markup, with the URL
     * taking precedence.
     */
    private void setMarkUp(WebView webView) {
        if (webView == null) {
            webView = getWebView(mContext);
            mLowestPosition = mHighestPosition = getCurrentPosition();
            webView.setTag(mLowestPosition);
            if (((HTMLBlock) block).enableZoom()) {
                flipper.addView(getLayoutWithZoom(webView));
            } else {
                flipper.addView(webView);
            }
        }

        // Blanking first means the previous page is gone even if the following load is slow or
        // fails.
        webView.loadDataWithBaseURL(null, "", null, "UTF-8", "about:blank");
        String url = ((HTMLBlock) block).getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (LogMgr.isLoggable(Log.INFO)) {
                LogMgr.info(CLASS_TAG, String.format("URL Loaded: %s", url));
            }
            webView.loadUrl(url);
        } else {
            String markup = ((HTMLBlock) block).getMarkUp();
            if (!mBlock.disableHardwareAcceleration() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) &&
                    ((HTMLBlock) block).isHardwareAccelerationEnabled() && (!markup.matches("(?s).*\\bsrc=\\\"http[s]?://(?:[^.]+.)?(youtube|vimeo|dailymotion).*"))) {
                Util.setLayerTypeSoftware(webView);
            }

            // Relative references in the markup resolve against the app's assets unless the block
            // declares its own base URL.
            String baseURL = "file:///android_asset/";
            if (((HTMLBlock) block).isBaseUrlDeclared()) {
				baseURL = ((HTMLBlock) block).getBaseUrl();
            }

            if (LogMgr.isLoggable(Log.INFO))
				LogMgr.verbose(CLASS_TAG, "requesting webView load with BaseUrl: " + baseURL);

            webView.loadDataWithBaseURL(baseURL, markup, null, "utf-8", "about:blank");

            if (LogMgr.isLoggable(Log.INFO)) {
                LogMgr.verbose(CLASS_TAG, String.format("Markup: %s", HtmlUtil.forHTML(markup)));
            }
        }
    }

    /**
     * Below Jelly Bean it fetches the zoom controls by reflection and places them hidden at the
     * bottom centre of a RelativeLayout over the web view; if reflection fails, the bare web view
     * is returned. On later versions it enables built-in zoom controls and returns the web view
     * itself.
     */
    protected ViewGroup getLayoutWithZoom(WebView webView) {
        ViewGroup layout = webView;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            View buildInZoomControls;
            try {
                final Method zoomControlGetter = webView.getClass().getMethod("getZoomControls");
                buildInZoomControls = (View) zoomControlGetter.invoke(webView);
            } catch (Exception e) {
                if (LogMgr.isLoggable(Log.INFO)) {
                    LogMgr.info(CLASS_TAG, e);
                }
                return layout;
            }
            layout = new RelativeLayout(mContext);
            layout.addView(webView);
            RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            zoomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(buildInZoomControls, zoomParams);
            buildInZoomControls.setVisibility(View.GONE);
        } else {
            webView.getSettings().setBuiltInZoomControls(true);
        }
        return layout;
    }

    /**
     * Creates and configures every web view this controller uses. It uses ESWebView when the block
     * captures key presses, sets the chrome and view clients shared by all views, and adds the
     * touch listener only when a gesture detector exists.
     */
    private WebView getWebView(AppViewControllerActivity context) {
        WebView webView;
        if (mBlock.captureKeyPresses()) {
            webView = new ESWebView(context);
        } else {
            webView = new WebView(context);
        }
        webView.setWebChromeClient(chromeClient);

        if ((((HTMLBlock) block).enableZoom())) {
            // With zoom enabled the page is laid out at its declared viewport width and initially
            // scaled to fit the screen.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            boolean backInApplied = false ;
            if (!block.hasPadding()){
                // Below Honeycomb without padding the block background is drawn on the web view
                // itself; if that is not applied, the view is made transparent.
                backInApplied = setLayoutBackground(context, webView, block);
            }
            if (!backInApplied) {
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else{
            // With hardware acceleration the background is black at alpha 1 out of 255 instead of
            // fully transparent.
            webView.setBackgroundColor(((HTMLBlock) block).isHardwareAccelerationEnabled()? Color.argb(1, 0, 0, 0) : Color.TRANSPARENT);
            if (!mBlock.disableHardwareAcceleration() && (!((HTMLBlock) block).isHardwareAccelerationEnabled())) {
                Util.setLayerTypeSoftware(webView);
            }
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadsImagesAutomatically(true);
        if (gestureDetector != null) {
            webView.setOnTouchListener(onTouchListener);
        }
        webView.setWebViewClient(webViewClient);
        return webView;
    }

    /**
     * Lets the gesture detector consume recognised gestures. On ACTION_DOWN it calls performClick
     * on a web view. It returns false so the web view still receives the event for scrolling and
     * link taps.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (gestureDetector != null && gestureDetector.onTouchEvent(motionEvent)) {
                return true;
            } else if ((view instanceof WebView) && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.performClick();
            }
            return false;
        }
    };

    /**
     * Falls back to position 0 when the navigation datasource has no current query results.
     */
    private int getCurrentPosition() {
        QueryResults queryResults = getQueryResults();
        return queryResults != null ? queryResults.getCursorIndex() : 0;
    }

    /**
     * Resolves the block's navigation datasource path to its QueryMgr; returns null when either
     * the manager or its current results are missing.
     */
    private QueryResults getQueryResults() {
        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(block.getNavigationDatasource());
        return queryMgr == null ? null : queryMgr.getCurrentQueryResults();
    }

    /*
          Moves the navigation cursor one step back or forward. If the cursor moved, the markup is loaded
          into the web view tagged with the new position, creating it and attaching it to the view flipper
          when it does not exist yet.
         */
    private boolean canFlip(boolean before) {
        boolean flip = false;
        QueryResults queryResults = getQueryResults();
        if (queryResults != null) {
            int previousPosition = queryResults.getCursorIndex();
            // For example, from position 3 a backward move tries 2 and a forward move tries 4. If
            // getCursorIndex still returns 3 after setCursorIndex, the cursor is treated as
            // unmoved and nothing flips.
            int changedPosition = before ? previousPosition - 1 : previousPosition + 1;
            queryResults.setCursorIndex(changedPosition);
            if (previousPosition != queryResults.getCursorIndex()) {
                mCurrentPosition = changedPosition;
                // A view already tagged with the target position is reused and just reloaded.
                WebView webView = (WebView) flipper.findViewWithTag(mCurrentPosition);
                if (webView == null) {
                    webView = getWebView(mContext);
                    webView.setTag(mCurrentPosition);
                    if (before) {
                        // A new lowest position is inserted at index 0 and a new highest position
                        // is appended, keeping the children ordered by position.
                        if (mCurrentPosition < mLowestPosition) {
                            mLowestPosition = mCurrentPosition;
                            if (((HTMLBlock) block).enableZoom()) {
                                flipper.addView(getLayoutWithZoom(webView), 0);
                            } else {
                                flipper.addView(webView, 0);
                            }

                        }
                    } else {
                        if (mCurrentPosition > mHighestPosition) {
                            mHighestPosition = mCurrentPosition;
                            if (((HTMLBlock) block).enableZoom()) {
                                flipper.addView(getLayoutWithZoom(webView), flipper.getChildCount());
                            } else {
                                flipper.addView(webView, flipper.getChildCount());
                            }
                        }
                    }
                }

                setMarkUp(webView);
                flip = true;
            }
        }
        return flip;
    }

    /**
     * Shared by all web views; logs console output and shows HTML5 full-screen content in place of
     * the activity's main view.
     */
    private WebChromeClient chromeClient = new WebChromeClient(){

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (LogMgr.isLoggable(Log.INFO)) {
                LogMgr.info(CLASS_TAG, String.format("[Line: %d] Msg: %s", lineNumber, message));
            }
        }

        // One set of match-parent parameters serves both the black container and the full-screen
        // view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            if (mCustomYoutubeView != null)
            {
                callback.onCustomViewHidden();
                return;
            }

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

        @Override
        public void onHideCustomView()
        {
            if (mCustomYoutubeView == null)
                return;

            mCustomYoutubeView.setVisibility(View.GONE);
            mCustomYoutubeContainer.removeView(mCustomYoutubeView);
            mCustomYoutubeView = null;
            mCustomYoutubeContainer.setVisibility(View.GONE);
            mCustomYoutubeCallback.onCustomViewHidden();

            mMainContentView.setVisibility(View.VISIBLE);
            mContext.setContentView(mMainContentView);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        // Read once, when the controller is constructed, from the block passed to the base class.
        String redirectCaptureUrl = ((HTMLBlock)block).getRedirectCaptureUrl();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean abortLoading = true;
            if (mContext != null && !mContext.isFinishing()) {
                if (url.startsWith("mailto:")) {
                    // Only the scheme is removed, so anything after the address, such as a query,
                    // stays in the EXTRA_EMAIL entry.
                    url = url.replace("mailto:", "").trim();
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain").putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { url });
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogMgr.warn(CLASS_TAG, e);
                    }
                } else if (url.startsWith(SCRIPT)) {
                    int scriptLength = SCRIPT.length();
                    // A bare "script:" does nothing but is still blocked, since abortLoading stays
                    // true.
                    if (url.length() > scriptLength) {
                        int indexOfQuery = url.indexOf("?");
                        if (indexOfQuery > 0) {
                            // Each query parameter is written into the global dictionary before
                            // the script runs, so the script can read them.
                            Map<String, String> dictionary = Util.getMapWithQueryString(url.substring(indexOfQuery + 1, url.length()));
                            for (String key : dictionary.keySet()) {
                                DictMgr.getInstance().setDictValue(key, dictionary.get(key));
                            }
                            url = url.substring(0, indexOfQuery);
                        }
                        //eg:  script:cancel
                        StringBuilder scriptName = new StringBuilder(CUSTOM);
                        // The script name is "custom" plus the first letter uppercased and the
                        // rest lowercased. For example, "script:doThing?a=1" stores a=1 and looks
                        // up "customDothing".
                        scriptName.append(url.substring(scriptLength, scriptLength + 1).toUpperCase(Locale.US));
                        scriptName.append(url.substring(scriptLength + 1, url.length()).toLowerCase(Locale.US));
                        try {
                            ArrayList<Script> scripts = ESEventScripts.getEventScript(scriptName.toString());
                            if (scripts != null) {
                                EventHandler.runScripts(mContext, scripts, null);
                            } else {
                                LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT DOES NOT EXIST: " + scriptName.toString());
                            }
                        } catch (Exception e) {
                            LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT ERROR: " + e.getLocalizedMessage());
                        }
                    }

				}else if (url.startsWith("event")) {
					// Skips "event" and one separator character, so "event:tap" dispatches "tap"
					// to the block.
					getBlock().handleEvent(mContext, url.substring("event".length()+1), view);
                } else if (url.startsWith(HOOK))
                {
                    url = url.substring(HOOK.length());

                    // For example, "hook:Cls|run|5" gives class Cls, method run and paramValue 5.
                    // paramValue is added only when there are exactly three parts. With fewer than
                    // two parts, reading index 1 throws, so false is returned and the web view
                    // loads the URL.
                    String classAndMethodName[] = url.split("\\" + SEPARATOR);
                    HashMap<String, String> hookData = new HashMap<String, String>();
                    hookData.put("action", "pre_hook");
                    final int classMethodParamLength = 3;
                    switch (classAndMethodName.length) {
                        case classMethodParamLength:
                            hookData.put("paramValue", classAndMethodName[2]);
                    }
                    try
                    {
                        hookData.put("class",  classAndMethodName[0]);
                        hookData.put("method",  classAndMethodName[1]);
                        Script hookScript = Script.getScriptWithDict(hookData);
                        hookScript.exec(mContext,view);
                        return true;
                    }
                    catch(Exception e)
                    {
                        LogMgr.error(CLASS_TAG,"Failed Trying to call Hook script: " + e.getMessage());
                        return false;
                    }
      			}else if (url.startsWith(EXTERNAL) || url.startsWith("tel:") || url.startsWith(YOU_TUBE) || url.contains(MP4) || url.startsWith(RTSP) || url.startsWith(MARKET)) {
                    // Only the external: prefix is stripped; tel, market, rtsp, video and .mp4
                    // links are passed to ACTION_VIEW unchanged, and this branch always blocks the
                    // load.
                    if (url.startsWith(EXTERNAL)) {
                        url = url.substring(EXTERNAL.length());
                    }
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (url.endsWith(MP4)) {
						intent.setDataAndType(Uri.parse(url), VIDEO_MP4_MIMETYPE);
					} else {
						intent.setData(Uri.parse(url));
					}
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogMgr.warn(CLASS_TAG, e);
                    }
					return true;
				}
				else if (url.startsWith(YOUTUBE_PLAYER) || (YouTubeUtility.getYoutubeVideoId(url)) != null) {
                    // Register the Activity result listener for displaying the error dialog
                    if (mYouTubeActivityResultListener == null) {
                        // Created and registered with the activity once per controller and then
                        // reused for every later video.
                        mYouTubeActivityResultListener = new OnActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // 60035: YouTube recovery request code
                                if (requestCode == 60035) {
                                    if (resultCode != Activity.RESULT_OK) {
                                        YouTubeUtility.displayYouTubeErrorDialog(mContext, data, null);
                                    }
                                }
                            }
                        };
                        if (mContext != null) {
                            mContext.addActivityResultListenerForYouTube(mYouTubeActivityResultListener);
                        }
                    }
                    String videoID = null;
                    if (url.startsWith(YOUTUBE_PLAYER)) {
                        videoID = YouTubeUtility.getYoutubeVideoId(url.substring(YOUTUBE_PLAYER.length(), url.length()));
                    } else {
                        videoID = YouTubeUtility.getYoutubeVideoId(url);
                    }
                    // Without a video id the method returns false, so the web view loads the URL
                    // itself.
                    if (videoID != null) {
                        YouTubeUtility.startYouTubePlayer(mContext, videoID, mYouTubeActivityResultListener);
                        return true;
                    }
                    return false;
                }
				else if (!mBlock.getHyperLinkKey().equals("")) {
                    // Block has a hyperlink key: store the url and fire followHyperlink if handled
                    DictMgr.getInstance().setDictValue(mBlock.getHyperLinkKey(), url);
                    // The page loads normally unless followHyperlink is handled, in which case the
                    // event replaces the navigation.
                    if (mBlock.handlesEvent("followHyperlink")) {
                        mBlock.handleEvent(mContext, "followHyperlink", mWebView);
                        return true;
                    }
                    abortLoading = false;
                } else if (url.startsWith(PLAYER)) {
                    // With invokePlayer handled, getUrl picks the stream, stores it under the
                    // dictionary key named by getPlayerURL when both values are present, and fires
                    // the event; the page itself never loads.
                    if(block.handlesEvent("invokePlayer")) {
                        String playerUrlDict = ((HTMLBlock) block).getPlayerURL();
                        url = getUrl(url);

                        if (TextUtils.isEmpty(playerUrlDict) || TextUtils.isEmpty(url)) {
                            LogMgr.warn(CLASS_TAG, "Missing Value - PlayerUrlDict: " + playerUrlDict +
                                                   " Url: " + url);
                        } else {
                            DictMgr.getInstance().setDictValue(playerUrlDict, url);
                        }
                        block.handleEvent(mContext, "invokePlayer", view);

                        return true;
                    } else if (TextUtils.isEmpty(url)) {
                        return true;
                    }
                    abortLoading = false;
                } else if (redirectCaptureUrl != null && url.startsWith(redirectCaptureUrl)) {
                    try {
                        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                        String ref = new URI(url).getFragment();
                        if(ref != null) {
                            parameters.addAll(Util.parseQueryParamenters(ref));
                        }
                        parameters.addAll(URLEncodedUtils.parse(new URI(url), "UTF-8"));
                        for (NameValuePair param : parameters) {
                            DictMgr.getInstance().setDictValue(param.getName(), param.getValue());
                        }
                    } catch (Exception e) {
                        LogMgr.warn(CLASS_TAG, e);
                    }
                    block.handleEvent(mContext, "captureRedirectUrl", null);

                    return true;
                 }else {
                    abortLoading = false;
                }
            }
            return abortLoading;
        }

        @SuppressWarnings("unused")
		private String getUrl(String url) {
            int count = 1;
            url = url.substring(PLAYER.length(), url.length());
            String sdPrefix = url;
            String highBandWidthUrl = null;

            String[] params = url.split("\\" + SEPARATOR);
            for (String param : params) {
                if (count == 1) {
                    // first is by default also sd if no highbandwidth param
                    sdPrefix = param;
                } else if (count == 2) {
                    highBandWidthUrl = param;
                    break;
                }
                count++;
            }

            if (TextUtils.isEmpty(sdPrefix) || (ConnectionChangeReceiver.getConnectivityType() == ConnectivityManager.TYPE_WIFI && !TextUtils.isEmpty(highBandWidthUrl))) {
                return highBandWidthUrl;
            }

            return sdPrefix;
        }
    };

    /**
     * Swipe detection for the single-view and plain navigation modes. A fling counts only when
     * vertical drift stays under 250 pixels, horizontal travel exceeds 120 pixels and horizontal
     * speed exceeds 200 pixels per second.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            eventTriggered();
            // The tap is consumed only when the block handles the tap event; otherwise the default
            // listener's result is returned.
            return block.handleEvent(mContext, "tap", null) ? true : super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean handled = false;

            float verticalMovement = Math.abs(e1.getY() - e2.getY());
            try {
                if (verticalMovement < SWIPE_MAX_OFF_PATH) {
                    // A right-to-left fling moves the cursor forward and shows the next child;
                    // swipeLeft fires whether or not a flip happened.
                    if ((e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        if (allowsNavigation) {
                            if (canFlip(false)) {
                                flipper.setInAnimation(slideRightIn);
                                flipper.setOutAnimation(slideLeftOut);
                                flipper.showNext();
                                handled = true;
                                mContext.notifyDSCursorChanged(block.getNavigationDatasource(), mCurrentPosition);
                            }
                        }
                        block.handleEvent(mContext, "swipeLeft", null);
                    } else if ((e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        if (allowsNavigation) {
                            if (canFlip(true)) {
                                flipper.setInAnimation(slideLeftIn);
                                flipper.setOutAnimation(slideRightOut);
                                // When the cursor has reached the lowest position, whose view sits
                                // at index 0, that child is displayed directly instead of through
                                // showPrevious.
                                if (mLowestPosition == mCurrentPosition) {
                                    flipper.setDisplayedChild(0);
                                } else {
                                    flipper.showPrevious();
                                }
                                handled = true;
                                mContext.notifyDSCursorChanged(block.getNavigationDatasource(), mCurrentPosition);
                            }
                        }
                        block.handleEvent(mContext, "swipeRight", null);
                    }
                }
            } catch (Exception e) {
                // nothing
            }

            // True only when a flip happened; an exception thrown anywhere in the fling leaves it
            // false.
            return handled;
        }
    }

    /**
     * Swipe detection for before-swipe mode, using the same distance and speed thresholds. The
     * before-swipe event's result decides whether to flip between the two paired views. A pending
     * onHideHit blocks the flip and makes the next refreshView load nothing.
     */
    private class MyGestureDetectorBeforeSwipe extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return block.handleEvent(mContext, "tap", null) ? true : super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean handled = false;

            float verticalMovement = Math.abs(e1.getY() - e2.getY());
            try {
                if (verticalMovement < SWIPE_MAX_OFF_PATH) {
                    if ((e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        // A flip happens only when the block reports handling beforeSwipeLeft;
                        // swipeLeft fires afterwards in every case.
                        boolean canFlip = block.handleEvent(mContext, "beforeSwipeLeft", null);
                        if (onHideHit) {
                            refreshAfterSwipe = false;
                            onHideHit = false;
                        }else if (canFlip){
                            clearMarkUp();
                            flipper.setInAnimation(slideRightIn);
                            flipper.setOutAnimation(slideLeftOut);
                            flipper.showNext();
                            mIsFirstWebView = !mIsFirstWebView;
                            handled = true;
                        }
                        block.handleEvent(mContext, "swipeLeft", null);
                    } else if ((e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        boolean canFlip = block.handleEvent(mContext, "beforeSwipeRight", null);
                        if (onHideHit) {
                            refreshAfterSwipe = false;
                            onHideHit = false;
                        } else if (canFlip){
                            clearMarkUp();
                            flipper.setInAnimation(slideLeftIn);
                            flipper.setOutAnimation(slideRightOut);
                            // Both directions call showNext on the two-view flipper; only the
                            // animations differ, and mIsFirstWebView is toggled either way.
                            flipper.showNext();
                            mIsFirstWebView = !mIsFirstWebView;
                            handled = true;
                        }
                        block.handleEvent(mContext, "swipeRight", null);
                    }
                }
            } catch (Exception e) {
                // nothing
            }

            return handled;
        }
    }




}
