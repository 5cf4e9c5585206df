/*
 * Shows an HTML block in Android WebViews, loading either the block's URL or its inline markup,
 * and turns touches and link clicks into block events, scripts, dictionary values or intents.
 * getViewLayout picks one of three layouts: a single WebView when neither navigation nor
 * beforeSwipe events apply; a ViewFlipper that gains one WebView per data-source cursor position
 * when navigation is allowed; or a flipper holding two alternating WebViews for beforeSwipe
 * handling. refreshView runs after the layout exists and passes the displayed WebView to
 * setMarkUp. Every WebView shares one WebViewClient, which dispatches special link schemes, and
 * one WebChromeClient, which swaps the activity's content view for fullscreen custom views.
 */
package com.elrevio.controllers.blocks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.Html_v4_01_Block;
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
 * <p/>
 * The controller associated with a Html_v4_01_Block.
 * <p/>
 * The Html_v4_01_Block can display HTML content directly, as well
 * provide a url from which HTML content is retrieved and displayed.
 */
public class Html_v4_01_Controller extends BlockViewController {

    /**
     * Static, so it is shared by every controller. It is set before the reflective call, so
     * debugging is attempted at most once per process even if that call throws.
     */
    private static boolean CHROME_DEBUG_ENABLED = false;

    /**
     * Created on the first YouTube link and registered with the activity only at that moment,
     * provided mContext is non-null then.
     */
    private OnActivityResultListener mYouTubeActivityResultListener;

    /**
     * Read once when the class is loaded; clearMarkUp loads it into each WebView it recreates.
     */
    private static final String HTML_TEMPLATE = Util.getStringFromRawDirectoryFile(R.raw.htmlblockloading);

    /**
     * Link prefixes recognised by shouldOverrideUrlLoading. SEPARATOR is a regex metacharacter, so
     * callers escape it with a backslash before calling split.
     */
    public static final String HOOK = "hook:";
    public static final String EXTERNAL = "external:";
    public static final String SEPARATOR = "|";
    private static final String SCRIPT = "script:";
    private static final String CLASS_TAG = Html_v4_01_Controller.class.getSimpleName();
    private static final String CUSTOM = "custom";
    private static final String YOUTUBE_PLAYER = "playeryoutube:";
    private static final String PLAYER = "player:";
    private static final String RTSP = "rtsp:";
    private static final String MARKET = "market:";
    private static final String YOU_TUBE = "vnd.youtube";
    private static final String MP4 = ".mp4";
    private static final String VIDEO_MP4_MIMETYPE = "video/mp4";

    /**
     * Non-null only when the block handles swipe, tap or navigation. getWebView attaches the touch
     * listener only when it is set, so it must exist before any WebView is built.
     */
    private GestureDetector gestureDetector = null;
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;
    private ViewFlipper flipper;
    /**
     * Used only in single-view mode. Navigation mode keeps its views inside the flipper, tagged by
     * cursor position, and beforeSwipe mode uses mWebView1 and mWebView2.
     */
    private WebView mWebView;
    private boolean mBeforeSwipe;
    private WebView mWebView1;
    private WebView mWebView2;

    private boolean allowsNavigation = false;
    private Html_v4_01_Block mBlock;
    /**
     * Set by onHide in beforeSwipe mode and cleared by the beforeSwipe fling handler, which uses
     * it to tell whether its own beforeSwipe event hid the block.
     */
    private boolean onHideHit;
    /**
     * Lowest and highest cursor positions that already have a WebView in the flipper; canFlip
     * widens this range and decides from it where a new view is inserted.
     */
    private int mLowestPosition;
    private int mHighestPosition;
    /**
     * Last cursor position reached by canFlip; it is reported to the activity after a navigation
     * flip.
     */
    private int mCurrentPosition;
    /**
     * Chooses which beforeSwipe WebView the lifecycle methods act on and which one clearMarkUp
     * replaces. It is toggled after each completed beforeSwipe flip.
     */
    private boolean mIsFirstWebView;
    /**
     * False only after a beforeSwipe handler caused onHide. The next refreshView skips exactly one
     * reload and sets this back to true.
     */
    private boolean refreshAfterSwipe = true;

    public Html_v4_01_Controller(Block block) {
        super(block);
        LogMgr.error("=================================Constructor for Html_v4_01_Controller START", "");

        mBlock = (Html_v4_01_Block) block;
        allowsNavigation = block.allowsNavigation();
        // beforeSwipe handling takes precedence: if either beforeSwipe event is handled, the
        // before-swipe detector is used even when navigation is also allowed.
        mBeforeSwipe = block.handlesEvent("beforeSwipeLeft") || block.handlesEvent("beforeSwipeRight");

        if (mBeforeSwipe) {
            gestureDetector = new GestureDetector(new MyGestureDetectorBeforeSwipe());
        } else if (allowsNavigation || block.handlesEvent("swipeLeft") || block.handlesEvent("swipeRight")
                || block.handlesEvent("tap")) {
            gestureDetector = new GestureDetector(new MyGestureDetector());
        }
    }

    /**
     * Executes the given javascript
     *
     * @param script the javascript url to load
     */
    public void runJavaScript(String script) {
        // Loads into mWebView, which is assigned only in single-view mode.
        mWebView.loadUrl(script);
    }

    @Override
    public View getViewLayout(AppViewControllerActivity activity) {

        ViewGroup wvLayout;
        activity.addCallbackController(this);
        // Single-view mode applies only when the block neither navigates nor handles beforeSwipe
        // events; every other case uses the flipper.
        if (!allowsNavigation && !mBeforeSwipe) {
            mWebView = getWebView(activity);
            if (((Html_v4_01_Block) block).enableZoom()) {
                wvLayout = getLayoutWithZoom(mWebView);
            } else {
                int sdkVersion = Build.VERSION.SDK_INT;
                // The condition reduces to: always wrap in a FrameLayout on Honeycomb and later,
                // and before that only when the block has padding. For example, API 10 without
                // padding returns the WebView itself as the root.
                if ((block.hasPadding() && sdkVersion < Build.VERSION_CODES.HONEYCOMB) ||
                        sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                    wvLayout = new FrameLayout(activity);
                    wvLayout.addView(mWebView);
                } else {
                    wvLayout = mWebView;
                }
            }
        } else {
            // Forward moves pair slideRightIn with slideLeftOut, and backward moves pair
            // slideLeftIn with slideRightOut.
            slideRightIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
            slideLeftOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
            slideLeftIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
            slideRightOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
            flipper = new ViewFlipper(activity);
            // In navigation mode the flipper starts empty. refreshView later finds no current view
            // and calls setMarkUp(null), which adds the first WebView.
            wvLayout = this.flipper;

            // Add webviews for swiping easing
            if (mBeforeSwipe) {
                mWebView1 = getWebView(activity);
                mWebView2 = getWebView(activity);

                // mWebView2 goes in at index 0, so it is the child the flipper displays first;
                // refreshView loads into whatever child is displayed.
                flipper.addView(mWebView2);
                flipper.addView(mWebView1);

                // initially the first webview will be used first
                mIsFirstWebView = true;
            }
        }

        wvLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Same condition as the single-view wrapper above. Below Honeycomb without padding,
        // getWebView has already applied the background to the WebView itself.
        if (block.hasPadding() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayoutBackground(activity, wvLayout, block);

        // Applies the software layer to the whole container, in addition to each WebView.
        if (!((Html_v4_01_Block) block).isHardwareAccelerationEnabled()) {
            // Disabled h/w accel, so use s/w instead
            Util.setLayerTypeSoftware(wvLayout);
        }

        // Enable remote WebView debugging once for ad hoc builds
        if (AppResource.getInstance().isAdHocBuild() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !CHROME_DEBUG_ENABLED) {
            try {
                // Set before the call so a failing reflective call is not retried by later
                // controllers.
                CHROME_DEBUG_ENABLED = true;
                // setWebContentsDebuggingEnabled is static, so invoke receives null as its target.
                // Reflection keeps this from linking directly against the KitKat API.
                Method method = WebView.class.getDeclaredMethod("setWebContentsDebuggingEnabled", boolean.class);
                method.invoke(null, true);
            } catch (Exception e) {
                LogMgr.error(CLASS_TAG, e);
            }
        }

        return wvLayout;
    }

    /**
     * Looks up a public no-argument WebView method by name and invokes it on the given view. A
     * null view is ignored, and reflection failures are logged rather than rethrown; onPause and
     * onResume call it with their own names.
     */
    private void callHiddenWebViewMethod(WebView webView, String name) {
        if (webView != null) {
            try {
                Method method = Class.forName("android.webkit.WebView").getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                LogMgr.error("No such method: " + name, e);
            } catch (ClassNotFoundException e) {
                LogMgr.error("ClassNotFoundException: " + name, e);
            } catch (IllegalAccessException e) {
                LogMgr.error("Illegal Access: " + name, e);
            } catch (InvocationTargetException e) {
                LogMgr.error("Invocation Target Exception: " + name, e);
            }
        }
    }

    @Override
    public void refreshView() {
        if (!refreshAfterSwipe) {
            // swipe refresh wasn't processed, it's because an onHide was called meaning we shouldn't do a refresh setMarkup
            refreshAfterSwipe = true;
            return;
        }
        
        if (mWebView != null) {
            setMarkUp(mWebView);
        } else {
            // Covers both flipper modes. An empty flipper yields a null current view, and
            // setMarkUp(null) then creates the first navigation view.
            WebView currentView = (WebView) flipper.getCurrentView();
            if (currentView == null) setMarkUp(null);
            else
                setMarkUp(currentView);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Revert back to original content view
        if (mCustomYoutubeView != null) {
            // While a fullscreen custom view is showing, back closes it instead of leaving the
            // screen; returning true marks the press as handled.
            chromeClient.onHideCustomView();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same choice as onPause and onResume: the single view first, otherwise the
        // beforeSwipe view selected by mIsFirstWebView. In navigation mode all three fields are
        // null, so nothing is blanked.
        WebView wv = null;
        if (mWebView != null)
            wv = mWebView;
        else if (mIsFirstWebView && mWebView1 != null)
            wv = mWebView1;
        else if (!mIsFirstWebView && mWebView2 != null)
            wv = mWebView2;
        if (wv != null)
            wv.loadData("", "text/html", "utf-8");
    }

    @Override
    public void onPause() {
        // Same view choice as onDestroy.
        WebView wv = null;
        if (mWebView != null)
            wv = mWebView;
        else if (mIsFirstWebView && mWebView1 != null)
            wv = mWebView1;
        else if (!mIsFirstWebView && mWebView2 != null)
            wv = mWebView2;
        if (wv != null)
            callHiddenWebViewMethod(wv, "onPause");
    }

    @Override
    public void onResume() {
        // Same view choice as onDestroy.
        WebView wv = null;
        if (mWebView != null)
            wv = mWebView;
        else if (mIsFirstWebView && mWebView1 != null)
            wv = mWebView1;
        else if (!mIsFirstWebView && mWebView2 != null)
            wv = mWebView2;
        if (wv != null)
            callHiddenWebViewMethod(wv, "onResume");
    }

    @Override
    public void onHide() {
        // Only beforeSwipe mode has two views and no single view. The flag tells the fling still
        // in progress that its beforeSwipe handler hid this block.
        if (mWebView == null && mWebView1 != null && mWebView2 != null) {
            onHideHit = true;
            mWebView1.loadDataWithBaseURL(null, "<html><body></body></html>",
                    null, "UTF-8", "about:blank");
            mWebView2.loadDataWithBaseURL(null, "<html><body></body></html>",
                    null, "UTF-8", "about:blank");
        }
    }
    
    /**
     * Blanks both beforeSwipe views, then discards the one selected by mIsFirstWebView and appends
     * a fresh WebView showing the loading template. For example, with children [mWebView2,
     * mWebView1] showing index 0 and mIsFirstWebView true, mWebView1 is replaced at index 1, and
     * the showNext that follows reveals the new view.
     */
    private void clearMarkUp() {
        mWebView1.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");
        mWebView2.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");

        WebView webView;
        if (mIsFirstWebView) {
            flipper.removeView(mWebView1);
            // A new WebView is built rather than reused, so it receives the current clients,
            // settings and touch listener.
            mWebView1 = getWebView(mContext);
            webView = mWebView1;
        } else {
            flipper.removeView(mWebView2);
            mWebView2 = getWebView(mContext);
            webView = mWebView2;
        }
        flipper.addView(webView);
        // The asset base URL lets relative references in the template resolve against the app's
        // assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", HTML_TEMPLATE, null, "utf-8", "about:blank");
    }

    private void setMarkUp(WebView webView) {
        // A null view means the navigation flipper is empty. The first view is tagged with the
        // current cursor position, and both range bounds are seeded with it; for example, cursor
        // index 4 gives tag 4 and low = high = 4.
        if (webView == null) {
            webView = getWebView(mContext);

            int position = mHighestPosition = mLowestPosition = getCurrentPosition();
            webView.setTag(position);
            if (((Html_v4_01_Block) block).enableZoom()) {
                flipper.addView(getLayoutWithZoom(webView));
            } else {
                flipper.addView(webView);
            }
        }

        // Clear the current content before loading the new one
        webView.loadDataWithBaseURL(null, "", null, "UTF-8", "about:blank");

        String url = ((Html_v4_01_Block) block).getUrl();
        // A non-empty URL takes precedence; a null or empty URL falls back to the inline markup.
        if (!TextUtils.isEmpty(url)) {
            // markup derived from a url
            LogMgr.info(CLASS_TAG, String.format("URL Loaded: %s", url));
            webView.loadUrl(url);
        } else {

            // markup can be provided directly via the block's markup property
            String markup = ((Html_v4_01_Block) block).getMarkUp();

            // Keep hardware acceleration only for markup embedding youtube, vimeo or dailymotion iframes
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && ((Html_v4_01_Block) block).isHardwareAccelerationEnabled()
                    && !markup.matches("(?s).*\\bsrc=\\\"http[s]?://(?:[^.]+.)?(youtube|vimeo|dailymotion).*")) {
                Util.setLayerTypeSoftware(webView);
            }
            // The asset base URL lets relative paths in the markup load files from the app's
            // assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", markup, null, "utf-8", "about:blank");

            LogMgr.verbose(CLASS_TAG, String.format("Markup: %s", HtmlUtil.forHTML(markup)));
        }
    }

    /**
     * Below Jelly Bean, fetches the WebView's zoom controls by reflection and stacks them, hidden
     * and bottom-centred, over the WebView in a RelativeLayout; if the reflection fails, the bare
     * WebView is returned. From Jelly Bean on, the built-in zoom controls are enabled and the
     * WebView itself is returned. A WebView is a ViewGroup, so either result fits the return type.
     */
    protected ViewGroup getLayoutWithZoom(WebView wv) {
        ViewGroup layout = wv;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            View zoomControls;
            try {
                Method method = wv.getClass().getMethod("getZoomControls");
                zoomControls = (View) method.invoke(wv);
            } catch (Exception e) {
                // could not get zoom controls
                LogMgr.info(CLASS_TAG, e);
                return layout;
            }
            RelativeLayout parentLayout = new RelativeLayout(mContext);
            parentLayout.addView(wv);

            // set the zoom view as the bottom thing and
            // horizontally center
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            parentLayout.addView(zoomControls, params);
            // Not visible unless tapped by the user
            zoomControls.setVisibility(View.GONE);

            layout = parentLayout;
        } else {
            wv.getSettings().setBuiltInZoomControls(true);
        }
        return layout;
    }

    /**
     * Builds every WebView the controller uses. All of them share this controller's chromeClient
     * and webViewClient, so link handling and fullscreen state are per controller, not per view.
     */
    private WebView getWebView(AppViewControllerActivity activity) {
        WebView webView = null;

        // ESWebView is used when the block captures key presses; otherwise a plain WebView is
        // created.
        if (mBlock.captureKeyPresses()) {
            ESWebView esWebView = new ESWebView(activity);
            webView = esWebView;
        } else {
            webView = new WebView(activity);
        }

        webView.setWebChromeClient(chromeClient);
        if (((Html_v4_01_Block) block).enableZoom()) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }

        // Before Honeycomb, the block background goes on the WebView only when there is no
        // padding, since a padded block gets it on the container. If nothing was set, the WebView
        // stays transparent so the container shows through.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            boolean set = false;
            if (!block.hasPadding()) {
                set = setLayoutBackground(activity, webView, block);
            }
            if (!set) {
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // This is for Android Version >= 11
            if (!((Html_v4_01_Block) block).isHardwareAccelerationEnabled()) {
                // Disabled h/w accel, so use s/w instead
                Util.setLayerTypeSoftware(webView);
            }
            // With h/w acceleration a nearly transparent color is used instead of a fully transparent one
            webView.setBackgroundColor(((Html_v4_01_Block) block).isHardwareAccelerationEnabled() ? Color.argb(1, 0, 0, 0) : Color.TRANSPARENT);
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The touch listener is attached only when a gesture detector was created in the
        // constructor.
        if (gestureDetector != null)
            webView.setOnTouchListener(onTouchListener);
        webView.setWebViewClient(webViewClient);
        return webView;
    }

    /**
     * Returns 0 when no query manager or results exist for the navigation data source.
     */
    private int getCurrentPosition() {
        int position = 0;

        QueryResults results = getQueryResults();
        if (results != null)
            position = results.getCursorIndex();

        return position;
    }

    private QueryResults getQueryResults() {
        // The query manager is found by the block's navigation data-source path; a missing manager
        // yields null.
        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(block.getNavigationDatasource());
        return queryMgr == null ? null : queryMgr.getCurrentQueryResults();
    }

    /**
     * Moves the data-source cursor one step, then reads it back; an unchanged index means the move
     * did not happen and no flip occurs. On a move it finds or creates the WebView tagged with the
     * new position and reloads its markup.
     */
    private boolean canFlip(boolean backwards) {
        boolean flipped = false;
        QueryResults queryResults = getQueryResults();
        if (queryResults != null) {
            int position = queryResults.getCursorIndex();
            int nextPosition = backwards ? position - 1 : position + 1;
            queryResults.setCursorIndex(nextPosition);

            int currentPosition = queryResults.getCursorIndex();
            if (position == currentPosition) {
                flipped = false;
            } else {
                // Recorded before the view lookup so the fling handler can report the new position
                // and compare it with mLowestPosition.
                mCurrentPosition = nextPosition;
                WebView wvTmp;
                // Tags are boxed Integers, so findViewWithTag matches by equals. For example, with
                // views for positions 3 to 5, moving forward from 5 to 6 exceeds the highest
                // position and appends at the end; moving back from 3 to 2 falls below the lowest
                // and inserts at index 0.
                wvTmp = (WebView) flipper.findViewWithTag(mCurrentPosition);
                if (wvTmp == null) {
                    wvTmp = getWebView(mContext);
                    wvTmp.setTag(mCurrentPosition);

                    if (backwards) {
                        if (mCurrentPosition < mLowestPosition) {
                            mLowestPosition = mCurrentPosition;
                            if (((Html_v4_01_Block) block).enableZoom()) {
                                flipper.addView(getLayoutWithZoom(wvTmp), 0);
                            } else {
                                flipper.addView(wvTmp, 0);
                            }
                        }
                    } else {
                        if (mCurrentPosition > mHighestPosition) {
                            mHighestPosition = mCurrentPosition;
                            if (((Html_v4_01_Block) block).enableZoom()) {
                                flipper.addView(getLayoutWithZoom(wvTmp), flipper.getChildCount());
                            } else {
                                flipper.addView(wvTmp, flipper.getChildCount());
                            }
                        }
                    }
                }

                // Markup is reloaded even into a reused view, so returning to a position shows
                // fresh content.
                setMarkUp(wvTmp);
                flipped = true;
            }
        }
        return flipped;
    }

    /**
     * Gesture detector for html blocks
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * A fling counts as a swipe only if it moves more than 120 px horizontally, drifts less
         * than 250 px vertically and exceeds 200 px/s horizontally. For example, x going from 400
         * to 250 is a 150 px leftward swipe, but a vertical drift of 300 px rejects it.
         */
        static private final int SWIPE_MIN_DISTANCE = 120;
        static private final int SWIPE_MAX_OFF_PATH = 250;
        static private final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            eventTriggered();
            // Returns true when the block handled the tap; otherwise the default result of the
            // superclass applies.
            if (block.handleEvent(mContext, "tap", null))
                return true;
            else
                return super.onSingleTapConfirmed(e);
        }

        @Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
            boolean consumed = false;
            float e1y = e1.getY();
            float e2y = e2.getY();
            float eybump = Math.abs(e1y - e2y);

            try {
                if (eybump < SWIPE_MAX_OFF_PATH) {
                    // Finger moving right to left: the next record is shown. swipeLeft is raised
                    // whether or not a flip happened.
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        // right to left swipe
                        if (allowsNavigation && canFlip(false)) {
                            flipper.setInAnimation(slideRightIn);
                            flipper.setOutAnimation(slideLeftOut);
                            flipper.showNext();
                            consumed = true;
                            mContext.notifyDSCursorChanged(block.getNavigationDatasource(), mCurrentPosition);
                        }
                        block.handleEvent(mContext, "swipeLeft", null);
                    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        // left to right swipe
                        if (allowsNavigation && canFlip(true)) {
                            flipper.setInAnimation(slideLeftIn);
                            flipper.setOutAnimation(slideRightOut);
                            // When the new position is the lowest, its view sits at index 0,
                            // either inserted there by canFlip or already there, so it is shown
                            // directly instead of using showPrevious.
                            if (mLowestPosition == mCurrentPosition)
                                flipper.setDisplayedChild(0);
                            else
                                flipper.showPrevious();
                            consumed = true;
                            mContext.notifyDSCursorChanged(block.getNavigationDatasource(), mCurrentPosition);
                        }
                        block.handleEvent(mContext, "swipeRight", null);
                    }
                }
            } catch (Exception e) {
                // nothing
            }
            // Any exception inside the handler is discarded and the fling is reported as
            // unconsumed.
            return consumed;
        }
    }

    /**
     * Gesture detector for webviews
     */
    private class MyGestureDetectorBeforeSwipe extends GestureDetector.SimpleOnGestureListener {

        /**
         * Same swipe thresholds as MyGestureDetector.
         */
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Unlike MyGestureDetector, this tap handler does not call eventTriggered.
            if (block.handleEvent(mContext, "tap", null))
                return true;
            else
                return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean consumed = false;
            float e1y = e1.getY();
            float e2y = e2.getY();
            float eybump = Math.abs(e1y - e2y);

            try {
                if (eybump < SWIPE_MAX_OFF_PATH) {
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        // Call beforeSwipe handlers and if they result in 'true' being returned,
                        // proceed with the swipe.
                        boolean hasHandler = block.handleEvent(mContext, "beforeSwipeLeft", null);
                        // if onHide wasn't called after the previous handleEvent and the swipe
                        // handler returns true then do the swipe. If onHide was called, don't swipe,
                        // but clear refreshAfterSwipe so the next refreshView() doesn't reload the mark-up
                        if (onHideHit) {
                            refreshAfterSwipe = false;
                            onHideHit = false;
                        } else if (hasHandler) {
                            clearMarkUp();
                            flipper.setInAnimation(slideRightIn);
                            flipper.setOutAnimation(slideLeftOut);
                            // Both directions call showNext: with two children, next and previous
                            // reach the same other view, so only the animations differ between
                            // directions.
                            flipper.showNext();
                            // flip which webview will be displayed
                            mIsFirstWebView = !mIsFirstWebView;
                            consumed = true;
                        }
                        block.handleEvent(mContext, "swipeLeft", null);
                    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        boolean hasHandler = block.handleEvent(mContext, "beforeSwipeRight", null);
                        if (onHideHit) {
                            refreshAfterSwipe = false;
                            onHideHit = false;
                        } else if (hasHandler) {
                            clearMarkUp();
                            flipper.setInAnimation(slideLeftIn);
                            flipper.setOutAnimation(slideRightOut);
                            // showNext again; see the left-swipe branch for why both directions
                            // use it.
                            flipper.showNext();
                            mIsFirstWebView = !mIsFirstWebView;
                            consumed = true;
                        }
                        block.handleEvent(mContext, "swipeRight", null);
                    }
                }
            } catch (Exception e) {
                // nothing
            }
            return consumed;
        }
    }

    /**
     * Information on links followed...
     */
    private WebViewClient webViewClient = new WebViewClient() {

        // Read once when the controller is constructed; links are compared against this prefix
        // only when it is non-null.
        private String redirectCaptureUrl = ((Html_v4_01_Block) block).getRedirectCaptureUrl();

        // Splits "player:low|high" into a low and a high URL and picks the high one on Wi-Fi or
        // when the low one is empty. For example, "player:a.mp4|b.mp4" gives b.mp4 on Wi-Fi and
        // a.mp4 otherwise; "player:|b.mp4" always gives b.mp4; "player:a.mp4" gives a.mp4 with a
        // null high URL.
        private String getUrl(String command) {
            String url = command.substring(PLAYER.length(), command.length());
            String values[] = url.split("\\" + SEPARATOR);
            int i = 1;
            String highUrl = null;
            for (String v : values) {
                if (i == 1) {
                    url = v;
                } else if (i == 2) {
                    highUrl = v;
                    break;
                }
                i++;
            }
            int connType = ConnectionChangeReceiver.getConnectivityType();
            if (TextUtils.isEmpty(url) || ((connType == ConnectivityManager.TYPE_WIFI) && !TextUtils.isEmpty(highUrl)))
                url = highUrl;
            return url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean consumed = false;

            // Blocks every load once the activity is gone or finishing.
            if (mContext == null || mContext.isFinishing())
                return true;

            String value;
            String youtubeVideoId = null;
            // Checks run in order and the first matching prefix wins, so a link that fits several
            // schemes is handled by the earliest branch. Returning true stops the WebView from
            // loading the URL itself.
            if (url.startsWith("mailto:")) {
                consumed = true;
                // The address after mailto: is passed as the only recipient; a missing mail app is
                // logged, and the link still counts as consumed.
                url = url.replace("mailto:", "").trim();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{url});
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogMgr.warn(CLASS_TAG, e);
                }

            } else if (url.startsWith(SCRIPT)) {
                consumed = true;
                int start = SCRIPT.length();
                if (url.length() > start) {
                    // Query arguments are written into the dictionary before the script runs, so
                    // the script can read them. For example, "script:myFunc?a=1" sets a to "1" and
                    // runs the event script named customMyfunc: first letter upper-cased, the rest
                    // lower-cased.
                    int pos = url.indexOf("?");
                    if(pos > 0) {
                    	// parse arguments
                        value = url.substring(pos+1, url.length());
                        Map<String, String> args = Util.getMapWithQueryString(value);
                        for(String key : args.keySet()){
                            DictMgr.getInstance().setDictValue(key, args.get(key));
                        }
                        url = url.substring(0, pos);
                    }
                    String func = CUSTOM;
                    func = func + url.substring(start, start+1).toUpperCase(Locale.US);
                    func = func + url.substring(start+1, url.length()).toLowerCase(Locale.US);

                    try {
                        ArrayList<Script> custom = ESEventScripts.getEventScript(func);
                        if (custom != null) {
                            EventHandler.runScripts(mContext, custom, null);
                        } else {
                            LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT DOES NOT EXIST: " + func);
                        }
                    } catch (Exception e) {
                        LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT ERROR: " + e.getLocalizedMessage());
                    }
                }

            } else if (url.startsWith("event")) {
                // Drops "event" plus one following character, so "event:foo" raises the event foo
                // with this WebView as its argument.
                getBlock().handleEvent(mContext, url.substring("event".length() + 1),
                        view);
                consumed = true;

            } // hook:<class_name>|<method>[|<value>]
            else if (url.startsWith(HOOK)) {
                HashMap<String, String> metaDict = new HashMap<String, String>();
                metaDict.put("action", "pre_hook");
                // "hook:Cls|method|val" becomes class Cls, method method and paramValue val, and
                // paramValue is set only when there are exactly three parts. With a single part,
                // args[1] throws inside the try, so the error is logged and the link is not
                // consumed.
                url = url.substring(HOOK.length());
                String[] args = url.split("\\" + SEPARATOR);
                switch (args.length) {
                    case 3: {
                        metaDict.put("paramValue", args[2]);
                        break;
                    }
                    default:
                        break;
                }
                try {
                    metaDict.put("class", args[0]);
                    metaDict.put("method", args[1]);
                    // construct script based on the passed in args and exec it
                    Script script = Script.getScriptWithDict(metaDict);
                    script.exec(mContext, view);
                    consumed = true;
                } catch (Exception e) {
                    LogMgr.error(CLASS_TAG, "Failed Trying to call Hook script: " + e.getMessage());
                }
            } else if (url.startsWith(EXTERNAL) || url.startsWith("tel:")
                    || url.startsWith(YOU_TUBE) || url.contains(MP4)
                    || url.startsWith(RTSP) || url.startsWith(MARKET)) {
                // The external: prefix is stripped so the remaining URL goes to ACTION_VIEW. Any
                // URL containing .mp4 enters this branch, but the video MIME type is set only when
                // the URL ends with .mp4.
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

            } else if (url.startsWith(YOUTUBE_PLAYER) || (youtubeVideoId = YouTubeUtility.getYoutubeVideoId(url)) != null) {
                if (mYouTubeActivityResultListener == null) {
                    mYouTubeActivityResultListener = new OnActivityResultListener() {

                        @Override
                        public void onActivityResult(
                                int requestCode, int resultCode,
                                Intent data) {
                            // For the request code checked here, any result other than RESULT_OK
                            // shows the YouTube error dialog.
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
                if (url.startsWith(YOUTUBE_PLAYER)) {
                    youtubeVideoId = YouTubeUtility.getYoutubeVideoId(url.substring(YOUTUBE_PLAYER.length(), url.length()));
                }
                // play youtube video in youtube
                if (youtubeVideoId == null) {
                    return false;
                }

                YouTubeUtility.startYouTubePlayer(mContext, youtubeVideoId, mYouTubeActivityResultListener);
                return true;

            } else if (!mBlock.getHyperLinkKey().equals("")) {
                DictMgr.getInstance().setDictValue(mBlock.getHyperLinkKey(), url);
                if (mBlock.handlesEvent("followHyperlink")) {
                    mBlock.handleEvent(mContext,
                            "followHyperlink", mWebView);
                    consumed = true;
                }
            } else if (url.startsWith(PLAYER)) {
                if (block.handlesEvent("invokePlayer")) {
                    // The chosen player URL is stored under the block's player-URL dictionary key
                    // when both are present; invokePlayer is raised either way.
                    String PlayerUrlDictKey = ((Html_v4_01_Block) block).getPlayerURL();
                    url = getUrl(url);
                    if (!TextUtils.isEmpty(PlayerUrlDictKey) && !TextUtils.isEmpty(url))
                        DictMgr.getInstance().setDictValue(PlayerUrlDictKey, url);
                    else
                        LogMgr.warn(CLASS_TAG, "Missing Value - PlayerUrlDict: " + PlayerUrlDictKey + " Url: " + url);
                    block.handleEvent(mContext, "invokePlayer", view);
                    consumed = true;
                } else if (TextUtils.isEmpty(url)) {
                    // never load blank url
                    return true;
                }
            } else if (redirectCaptureUrl != null) {
                // Parameters from the fragment are added first, then those from the query string,
                // and each is written to the dictionary. captureRedirectUrl is raised even if
                // parsing failed, since that call sits after the catch.
                if (url.startsWith(redirectCaptureUrl)) {
                    consumed = true;
                    try {
                        List<NameValuePair> values = new ArrayList<NameValuePair>();
                        String fragment = new URI(url).getFragment();
                        if (fragment != null) {
                            values.addAll(Util.parseQueryParamenters(fragment));
                        }
                        values.addAll(URLEncodedUtils.parse(new URI(url), "UTF-8"));
                        for (NameValuePair nvp : values) {
                            DictMgr.getInstance().setDictValue(nvp.getName(), nvp.getValue());
                        }
                    } catch (Exception e) {
                        LogMgr.warn(CLASS_TAG, e);
                    }
                    block.handleEvent(mContext, "captureRedirectUrl", null);
                }
            }
            return consumed;
        }

    }; // webViewClient

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Always call the gesture detection first.
            boolean consumed = false;
            // The gesture detector sees every event first. An ACTION_DOWN it does not consume also
            // triggers performClick, and the listener returns false so the WebView still scrolls
            // and handles the touch.
            if (gestureDetector != null && gestureDetector.onTouchEvent(event))
                consumed = true;
                // allow webview to process non-gestures
            else if (v instanceof WebView && event.getAction() == MotionEvent.ACTION_DOWN) {
                // Address cases where pages can make use of the ontouchstart and ontouchend events
                // etc. This will work in webpages that are interested in the touch events they are
                // running do however extend the block-level touchable areas to cover the whole
                // webview.
                v.performClick();
            }
            return consumed;
        }
    }; // onTouchListener

    private WebChromeClient chromeClient = new WebChromeClient() {

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            // Forwards page console output to the app log together with its source line number.
            LogMgr.info(CLASS_TAG, String.format("[Line: %d] Msg: %s", lineNumber, message));
        }

        // Required support for fullscreen video tag such as youtube
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view is allowed at a time; a second request is rejected by calling
            // its callback at once.
            if (mCustomYoutubeView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Find the main content layout so we can hide it to display the custom view.
            mMainContentView = mContext.findViewById(398049);
            mMainContentView.setVisibility(View.GONE);

            // Create the custom view and add the the container.
            mCustomYoutubeContainer = new FrameLayout(mContext);
            mCustomYoutubeContainer.setLayoutParams(layoutParams);
            mCustomYoutubeContainer.setBackgroundResource(android.R.color.black);
            view.setLayoutParams(layoutParams);
            mCustomYoutubeContainer.addView(view);
            mCustomYoutubeView = view;

            mCustomYoutubeCallback = callback;

            // Make the custom view visible
            mCustomYoutubeContainer.setVisibility(View.VISIBLE);
            // Replaces the activity's whole content with the black fullscreen container until
            // onHideCustomView runs.
            mContext.setContentView(mCustomYoutubeContainer);
        }

        @Override
        public void onHideCustomView() {
            // Does nothing unless a custom view is showing; it also runs when onBackPressed calls
            // it.
            if (mCustomYoutubeView == null) {
                return;
            }

            // Hide the custom view.
            mCustomYoutubeView.setVisibility(View.GONE);

            // Remove the custom videw from the container
            mCustomYoutubeContainer.removeView(mCustomYoutubeView);
            mCustomYoutubeView = null;

            mCustomYoutubeContainer.setVisibility(View.GONE);
            // Tells WebView the custom view is gone so the page can continue from where fullscreen
            // playback left it.
            mCustomYoutubeCallback.onCustomViewHidden();

            // Show the content view that was hidden.
            mMainContentView.setVisibility(View.VISIBLE);
            mContext.setContentView(mMainContentView);
        }

    };

    /**
     * Set by onShowCustomView. mCustomYoutubeView is non-null only while a fullscreen view is
     * showing, which is the condition onBackPressed and onHideCustomView check.
     */
    protected FrameLayout mCustomYoutubeContainer;
    protected WebChromeClient.CustomViewCallback mCustomYoutubeCallback;
    protected View mCustomYoutubeView;
    protected View mMainContentView;
}
