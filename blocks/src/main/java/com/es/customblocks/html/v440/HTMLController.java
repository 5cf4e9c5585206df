/*
 * Hosts an HTML block in a WebView and turns the page's link clicks into app actions. The
 * constructor checks which events the block handles to choose a gesture listener. getViewLayout
 * then builds either a single WebView or a ViewFlipper, and refreshView fills the visible page
 * through setMarkUp. In navigation mode each fling moves a data-source cursor through canFlip,
 * which keeps one WebView per cursor position, found again by its tag. In before-swipe mode two
 * WebViews alternate, and the block's handler can block each move. The lifecycle methods act on
 * the visible WebView, and one chrome client and one view client are shared by every WebView.
 */
package com.es.customblocks.html.v440;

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
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

public class HTMLController extends BlockViewController {
	/**
	 * Prefix of links that name a class and method to run as a hook script; the rest of the link
	 * is split on SEPARATOR.
	 */
	public static final String HOOK = "hook:";
	/**
	 * Prefix removed before the rest of the link is handed to an ACTION_VIEW activity.
	 */
	public static final String EXTERNAL = "external:";
	public static final String SEPARATOR = "|";
	/**
	 * Static, so it is shared by every instance; it is set on the first attempt, which limits the
	 * reflective debugging call to once per process.
	 */
	private static boolean CHROME_DEBUG_ENABLED = false;
	private static final String SCRIPT = "script:";
	private static final String RTSP = "rtsp:";
	private static final String MARKET = "market:";
	private static final String YOU_TUBE = "vnd.youtube";
	private static final String PLAYER = "player:";
	private static final String YOUTUBE_PLAYER = "playeryoutube:";
	private static final String VIDEO_MP4_MIMETYPE = "video/mp4";
	private static final String MP4 = ".mp4";
	/**
	 * Stays null when the block handles no navigation, swipe or tap event; getWebView then
	 * attaches no touch listener.
	 */
	private GestureDetector gestureDetector = null;
	private boolean allowsNavigation = false;
	/**
	 * Cleared by a before-swipe fling that follows onHide; the next refreshView only sets it back
	 * to true and does not reload the page.
	 */
	private boolean refreshAfterSwipe = true;
	private static final String CUSTOM = "custom";
	private static final String CLASS_TAG = HTMLController.class
			.getSimpleName();
	/**
	 * Loading page, read once when the class loads; clearMarkUp shows it in the WebView it has
	 * just rebuilt.
	 */
	private static final String HTML_TEMPLATE = Util
			.getStringFromRawDirectoryFile(R.raw.htmlblockloading);
	private Animation slideRightIn;
	private Animation slideLeftOut;
	private Animation slideLeftIn;
	private Animation slideRightOut;
	private ViewFlipper flipper;
	/**
	 * Cursor index reached by the last successful canFlip; the fling handlers report it to the
	 * activity and compare it with mLowestPosition.
	 */
	private int mCurrentPosition;
	/**
	 * Lowest and highest cursor positions that have a view in the flipper. canFlip adds lower
	 * positions at child 0 and higher ones at the end, so the children stay in position order.
	 */
	private int mLowestPosition;
	private int mHighestPosition;
	/**
	 * Set only in the layout without swipe navigation; when it is null, refreshView and the
	 * lifecycle methods work on the flipper's views instead.
	 */
	private WebView mWebView;
	private WebView mWebView1;
	private WebView mWebView2;
	/**
	 * Toggled after each accepted before-swipe flip; it picks the view that clearMarkUp rebuilds
	 * and the view that onPause, onResume and onDestroy act on.
	 */
	private boolean mIsFirstWebView;
	private HTMLBlock mBlock;
	private boolean mBeforeSwipe;
	/**
	 * Set by onHide in before-swipe mode; the next fling clears it and does not flip.
	 */
	private boolean onHideHit;

	// Youtube
	protected WebChromeClient.CustomViewCallback mCustomYoutubeCallback;
	/**
	 * Full-screen video state: the black container, the video view the WebView supplied, and the
	 * content view hidden while the video plays.
	 */
	protected FrameLayout mCustomYoutubeContainer;
	protected View mCustomYoutubeView;
	protected View mMainContentView;
	/**
	 * Created on the first video link and registered with the activity once, because later links
	 * find it non-null.
	 */
	private OnActivityResultListener mYouTubeActivityResultListener;

	/**
	 * Before-swipe handling takes precedence: if the block handles either beforeSwipe event,
	 * MyGestureDetectorBeforeSwipe is used even when navigation is also allowed.
	 */
	public HTMLController(Block block) {
		super(block);
		mBlock = (HTMLBlock) block;
		allowsNavigation = block.allowsNavigation();
		mBeforeSwipe = block.handlesEvent("beforeSwipeLeft")
				|| block.handlesEvent("beforeSwipeRight");
		if (mBeforeSwipe) {
			gestureDetector = new GestureDetector(
					new MyGestureDetectorBeforeSwipe());
		} else if (allowsNavigation || block.handlesEvent("swipeLeft")
				|| block.handlesEvent("swipeRight") || block.handlesEvent("tap")) {
			gestureDetector = new GestureDetector(new MyGestureDetector());
		}
	}

	/**
	 * Loads the string into mWebView, which exists only in the layout without swipe navigation, so
	 * a "javascript:" URL runs in that page.
	 */
	public void runJavaScript(String url) {
		mWebView.loadUrl(url);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		context.addCallbackController(this);
		ViewGroup layout = null;
		// Both swipe modes use the flipper as the layout. In navigation mode no WebView is added
		// here; refreshView later finds the flipper empty and setMarkUp creates the first one.
		if (allowsNavigation || mBeforeSwipe) {
			slideRightIn = AnimationUtils.loadAnimation(context,
					R.anim.slide_in_right);
			slideLeftOut = AnimationUtils.loadAnimation(context,
					R.anim.slide_out_left);
			slideLeftIn = AnimationUtils.loadAnimation(context,
					R.anim.slide_in_left);
			slideRightOut = AnimationUtils.loadAnimation(context,
					R.anim.slide_out_right);
			flipper = new ViewFlipper(context);
			layout = flipper;
			if (mBeforeSwipe) {
				mWebView1 = getWebView(context);
				mWebView2 = getWebView(context);
				// mWebView2 is added at child 0 and mWebView1 at child 1.
				flipper.addView(mWebView2);
				flipper.addView(mWebView1);
				mIsFirstWebView = true;
			}
		} else { // No Swipe Nav
			mWebView = getWebView(context);
			// The download listener is attached only in the single-WebView layout.
			DownloadListener tmpDLListener = createNewDownloadListener(context);
			mWebView.setDownloadListener(tmpDLListener);
			if (((HTMLBlock) block).enableZoom()) {
				layout = getLayoutWithZoom(mWebView);
			} else if (block.hasPadding() && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
					|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
				layout = new FrameLayout(context);
				layout.addView(mWebView);

			} else {
				layout = mWebView;
			}
		}

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		// On older versions with no padding, getWebView puts the background on the WebView itself
		// instead of on this outer layout.
		if (block.hasPadding() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayoutBackground(context, layout, block);
		}
		// A software layer is used only when the block neither disables nor enables hardware
		// acceleration.
		if (!mBlock.disableHardwareAcceleration()
				&& !((HTMLBlock) block).isHardwareAccelerationEnabled()) {
			Util.setLayerTypeSoftware(layout);
		}
		// Turns on remote WebView debugging only on ad hoc builds from KitKat on; the flag is set
		// before the call, so a failed attempt is logged once and not retried.
		if (AppResource.getInstance().isAdHocBuild()
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && CHROME_DEBUG_ENABLED == false) {
			try {
				CHROME_DEBUG_ENABLED = true;
				Method m = WebView.class.getDeclaredMethod(
						"setWebContentsDebuggingEnabled", boolean.class);
				m.invoke(null, true);
			} catch (Exception e) {
				LogMgr.error(CLASS_TAG, e);
			}
		}
		return layout;
	}

	/**
	 * Each download a page starts goes to the system DownloadManager and is saved in the public
	 * Downloads folder. The file name is guessed from the URL, the content disposition and the
	 * mime type; the user agent and content length are not used.
	 */
	protected DownloadListener createNewDownloadListener(
			final Context inContext) {
		LogMgr.info("createDownloadListener(context)", "TRACE");
		DownloadListener tmpDownloadListener = new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimeType,
					long contentLength) {
				LogMgr.info("onDownloadStart(...)", "TRACE START");
				String destFilename = URLUtil.guessFileName(url,
						contentDisposition, mimeType);
				LogMgr
						.info("destFilename", ((null != destFilename) ? destFilename
								: "null"));
				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(url));
				request
						.setDescription("Downloading: " + destFilename);
				request.setTitle(destFilename);
				// Media scanning and the completion notification are requested only from Honeycomb
				// on.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					request.allowScanningByMediaScanner();
					request
							.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				}
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, destFilename);
				LogMgr
						.info("setDestinationInExternalPublicDir: ", ""
								+ Environment.DIRECTORY_DOWNLOADS
								+ "/"
								+ ((null != destFilename) ? destFilename
										: "null"));
				final DownloadManager mgr = (DownloadManager) inContext
						.getSystemService(Context.DOWNLOAD_SERVICE);
				LogMgr.info(
						"enqueueing a download request",
						"TRACE");
				mgr.enqueue(request);
			}
		};
		return tmpDownloadListener;
	}

	/**
	 * Finds a public no-argument WebView method by name through reflection and calls it; the four
	 * checked reflection exceptions are logged and dropped, so these calls do not throw them.
	 */
	private void callHiddenWebViewMethod(WebView webView, String name) {
		if (webView != null) {
			try {
				Method method = Class.forName("android.webkit.WebView")
						.getMethod(name);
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
		// Skips one reload after a before-swipe fling that followed onHide. Otherwise it reloads
		// the single view, or the flipper's current child; setMarkUp(null) builds the first view
		// when the flipper has none.
		if (!refreshAfterSwipe) {
			refreshAfterSwipe = true;
		} else {
			if (mWebView != null) {
				setMarkUp(mWebView);
			} else {
				View webView = flipper.getCurrentView();
				if (webView == null) {
					setMarkUp(null);
				} else {
					setMarkUp((WebView) webView);
				}
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		if (mCustomYoutubeView != null) {
			chromeClient.onHideCustomView();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WebView webView = null;
		if (mWebView != null) {
			webView = mWebView;
		} else if (mIsFirstWebView && mWebView1 != null) {
			webView = mWebView1;
		} else if (!mIsFirstWebView && mWebView2 != null) {
			webView = mWebView2;
		}
		if (webView != null) {
			webView.loadData("", "text/html", "utf-8");
		}
	}

	@Override
	public void onPause() {
		WebView webView = null;
		if (mWebView != null) {
			webView = mWebView;
		} else if (mIsFirstWebView && mWebView1 != null) {
			webView = mWebView1;
		} else if (!mIsFirstWebView && mWebView2 != null) {
			webView = mWebView2;
		}
		if (webView != null) {
			// Passes the pause on to the chosen WebView through reflection.
			callHiddenWebViewMethod(webView, "onPause");
		}
	}

	@Override
	public void onResume() {
		WebView webView = null;
		if (mWebView != null) {
			webView = mWebView;
		} else if (mIsFirstWebView && mWebView1 != null) {
			webView = mWebView1;
		} else if (!mIsFirstWebView && mWebView2 != null) {
			webView = mWebView2;
		}
		if (webView != null) {
			// Passes the resume on to the same WebView that onPause chooses.
			callHiddenWebViewMethod(webView, "onResume");
		}
	}

	@Override
	public void onHide() {
		// Acts only in before-swipe mode: blanks both views and sets onHideHit for the next fling.
		if (mWebView == null && mWebView1 != null && mWebView2 != null) {
			onHideHit = true;
			mWebView1.loadDataWithBaseURL(null, "<html><body></body></html>",
					null, "UTF-8", "about:blank");
			mWebView2.loadDataWithBaseURL(null, "<html><body></body></html>",
					null, "UTF-8", "about:blank");
		}
	}

	/**
	 * Called before each accepted before-swipe flip. It blanks both views and rebuilds the one
	 * chosen by mIsFirstWebView as a new WebView at the end of the flipper, showing the loading
	 * template. The caller then calls showNext and toggles mIsFirstWebView.
	 */
	private void clearMarkUp() {
		mWebView1.loadDataWithBaseURL(null, "<html><body></body></html>", null,
				"UTF-8", "about:blank");
		mWebView2.loadDataWithBaseURL(null, "<html><body></body></html>", null,
				"UTF-8", "about:blank");

		WebView webview;
		if (mIsFirstWebView) {
			flipper.removeView(mWebView1);
			mWebView1 = getWebView(mContext);
			webview = mWebView1;
		} else {
			flipper.removeView(mWebView2);
			mWebView2 = getWebView(mContext);
			webview = mWebView2;
		}

		flipper.addView(webview);
		webview.loadDataWithBaseURL("file:///android_asset/", HTML_TEMPLATE,
				null, "utf-8", "about:blank");
	}

	@SuppressWarnings("deprecation")
	private void setMarkUp(WebView webView) {
		// A null view happens only when the flipper has no child. Example: with the cursor at 4,
		// the new view gets tag 4 and the lowest and highest positions both become 4, so canFlip
		// can extend the range in either direction.
		if (webView == null) {
			webView = getWebView(mContext);

			mHighestPosition = getCurrentPosition();
			mLowestPosition = mHighestPosition;
			webView.setTag(mLowestPosition);

			if (((HTMLBlock) block).enableZoom()) {
				flipper.addView(getLayoutWithZoom(webView));
			} else {
				flipper.addView(webView);
			}
		}
		// Empties the view first, so a view reused from the flipper starts from a blank page
		// before the URL or markup load.
		webView
				.loadDataWithBaseURL(null, "", null, "UTF-8", "about:blank");
		String url = ((HTMLBlock) block).getUrl();
		// A block URL takes precedence; the markup is used only when the URL is empty.
		if (!TextUtils.isEmpty(url)) {
			if (LogMgr.isLoggable(Log.INFO)) {
				LogMgr.info(CLASS_TAG,
						String.format("URL Loaded: %s", url));
			}
			webView.loadUrl(url);
		} else {
			String markup = ((HTMLBlock) block).getMarkUp();
			// Markup embedding YouTube, Vimeo or DailyMotion players keeps
			// hardware acceleration; other markup gets a software layer.
			boolean useSoftwareLayer = !mBlock.disableHardwareAcceleration()
					&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
					&& ((HTMLBlock) block).isHardwareAccelerationEnabled()
					&& !markup.matches("(?s).*\\bsrc=\\\"http[s]?://(?:[^.]+.)?(youtube|vimeo|dailymotion).*");
			if (useSoftwareLayer) {
				Util.setLayerTypeSoftware(webView);
			}
			// The default base URL points at the app's asset folder, so relative references in the
			// markup resolve to bundled assets unless the block declares its own base URL.
			String baseUrl = "file:///android_asset/";
			if (((HTMLBlock) block).isBaseUrlDeclared()) {
				baseUrl = ((HTMLBlock) block).getBaseUrl();
			}
			if (LogMgr.isLoggable(Log.INFO)) {
				LogMgr.verbose(CLASS_TAG, "requesting webView load with BaseUrl: "+baseUrl);
			}
			webView.loadDataWithBaseURL(baseUrl, markup, null, "utf-8",
					"about:blank");
			if (LogMgr.isLoggable(Log.INFO)) {
				LogMgr.verbose(CLASS_TAG,
						String.format("Markup: %s", HtmlUtil.forHTML(markup)));
			}
		}
	}

	/**
	 * From Jelly Bean on, built-in zoom controls are turned on and the WebView itself is returned.
	 * On older versions the zoom control view is fetched through reflection and placed hidden at
	 * the bottom centre of a RelativeLayout that wraps the WebView. If reflection fails, the bare
	 * WebView is returned.
	 */
	protected ViewGroup getLayoutWithZoom(WebView webView) {
		ViewGroup layout = webView;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			View zoomControls = null;
			try {
				@SuppressWarnings("rawtypes")
				Class c = webView.getClass();
				Method m = c.getMethod("getZoomControls");
				zoomControls = (View) m.invoke(webView);
			} catch (Exception e) {
				if (LogMgr.isLoggable(Log.INFO)) {
					LogMgr.info(CLASS_TAG, e);
				}
				return layout;
			}
			layout = new RelativeLayout(mContext);
			((RelativeLayout) layout).addView(webView);
			RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
			((RelativeLayout) layout).addView(zoomControls, bottom);
			zoomControls.setVisibility(View.GONE);
		} else {
			webView.getSettings().setBuiltInZoomControls(true);
		}
		return layout;
	}

	@SuppressWarnings("deprecation")
	private WebView getWebView(AppViewControllerActivity context) {
		WebView webView;
		if (mBlock.captureKeyPresses()) {
			webView = new ESWebView(context);
		} else {
			webView = new WebView(context);
		}

		webView.setWebChromeClient(chromeClient);
		if (((HTMLBlock) block).enableZoom()) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		int backgroundColor;
		// Before Honeycomb the WebView gets the block background only when the block has no
		// padding, with transparent as the fallback. From Honeycomb on, an enabled acceleration
		// flag gives a colour with alpha 1 instead of a fully transparent one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			boolean layoutSet = false;
			if (!block.hasPadding()) {
				layoutSet = setLayoutBackground(context, webView, block);
			}
			if (!layoutSet) {
				webView.setBackgroundColor(Color.TRANSPARENT);
			}
		} else {
			backgroundColor = ((HTMLBlock) block).isHardwareAccelerationEnabled() ? Color
					.argb(1, 0, 0, 0) : Color.TRANSPARENT;
	
			if (!mBlock.disableHardwareAcceleration()
					&& !((HTMLBlock) block).isHardwareAccelerationEnabled()) {
				Util.setLayerTypeSoftware(webView);
			}
			webView.setBackgroundColor(backgroundColor);
		}
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadsImagesAutomatically(true);
		// A touch listener is attached only when the constructor made a gesture detector.
		if (gestureDetector != null) {
			webView.setOnTouchListener(onTouchListener);
		}
		webView.setWebViewClient(webViewClient);
		return webView;
	}

	private int getCurrentPosition() {
		QueryResults queryResults = getQueryResults();
		// Falls back to position 0 when the navigation data source has no query results.
		return queryResults != null ? queryResults.getCursorIndex() : 0;
	}

	private QueryResults getQueryResults() {
		QueryMgr queryMgr = AppResource
				.getQueryMgrWithDataSourcePath(block.getNavigationDatasource());
		// Returns null when no query manager is found for the block's navigation data source path.
		return queryMgr == null ? null : queryMgr.getCurrentQueryResults();
	}

	/**
	 * 
	 * @param previous
	 * @return Returns true if can flip, false if can't flip.
	 */
	private boolean canFlip(boolean previous) {
		// Moves the cursor by one as a side effect and takes an unchanged index to mean the
		// results are at an end. Example: at index 0, a previous flip sets -1; if the index stays
		// 0, it returns false.
		QueryResults queryResults = getQueryResults();

		if (queryResults != null) {
			int prevCursorIndex = queryResults.getCursorIndex();

			int newCursorIndex;
			if (previous) {
				newCursorIndex = prevCursorIndex - 1;
			} else {
				newCursorIndex = prevCursorIndex + 1;
			}

			queryResults.setCursorIndex(newCursorIndex);
			// If cursorIndex failed to change then can't flip.
			if (prevCursorIndex == queryResults.getCursorIndex()) {
				return false;
			}

			mCurrentPosition = newCursorIndex;

			View webView = flipper.findViewWithTag(mCurrentPosition);
			// Example: the lowest position is 3 and the highest is 5. A previous flip from 3 to 2
			// finds no view tagged 2, inserts a new one at child 0 and sets the lowest position to
			// 2.
			if (webView == null) { // if doesn't exist create, set tag and cache
									// value
				webView = getWebView(mContext);
				webView.setTag(mCurrentPosition);
				if (previous) {
					if (mCurrentPosition < mLowestPosition) {
						mLowestPosition = mCurrentPosition;
						if (((HTMLBlock) block).enableZoom()) {
							flipper.addView(getLayoutWithZoom((WebView) webView), 0);
						} else {
							flipper.addView(webView, 0);
						}
					}
				} else {
					if (mCurrentPosition > mHighestPosition) {
						mHighestPosition = mCurrentPosition;
						if (((HTMLBlock) block).enableZoom()) {
							flipper.addView(getLayoutWithZoom((WebView) webView),
									flipper.getChildCount());
						} else {
							flipper.addView(webView, flipper.getChildCount());
						}
					}
				}
			}
			// The target view gets its page reloaded whether it was just created or found in the
			// flipper.
			setMarkUp((WebView) webView);
			return true /* can flip */;
		}
		return false;
	}

	/**
	 * Handles gestures for blocks with beforeSwipe events: the block's beforeSwipe handler decides
	 * whether the two alternating views flip, and the swipe event fires either way.
	 */
	private class MyGestureDetectorBeforeSwipe extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_MIN_DISTANCE = 120;
		@SuppressWarnings("unused")
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			boolean onTap = block
					.handleEvent(mContext, "tap", null);
			// Consumes the tap when the block's tap handler returns true; otherwise it falls back
			// to the default listener.
			return onTap ? true : super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			boolean handled = false;
			// Example: a fling from (500,300) to (300,350) drifts 50 vertically and moves 200
			// horizontally, so it is a left swipe if the horizontal speed is over 200.
			if (Math.abs(e1.getY() - e2.getY()) < SWIPE_MAX_OFF_PATH) {
				try {
					boolean canMove;
					if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > 200) {

						canMove = block.handleEvent(mContext,
								"beforeSwipeLeft", null);
						// A fling that follows onHide only arms the refresh skip and clears the
						// flag; it does not flip.
						if (onHideHit) {
							refreshAfterSwipe = false;
							onHideHit = false;
						} else if (canMove) {
							clearMarkUp();
							flipper.setInAnimation(slideRightIn);
							flipper.setOutAnimation(slideLeftOut);
							// Both directions call showNext, because with two children it toggles
							// between them; only the animations differ.
							flipper.showNext();
							mIsFirstWebView = !mIsFirstWebView;
							handled = true;
						}
						block.handleEvent(mContext, "swipeLeft", null);

					} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > 200) {

						canMove = block.handleEvent(mContext,
								"beforeSwipeRight", null);
						if (onHideHit) {
							refreshAfterSwipe = false;
							onHideHit = false;
						} else if (canMove) {
							clearMarkUp();
							flipper.setInAnimation(slideLeftIn);
							flipper.setOutAnimation(slideRightOut);
							flipper.showNext();
							mIsFirstWebView = !mIsFirstWebView;
							handled = true;
						}
						block.handleEvent(mContext, "swipeRight", null);
					}

				} catch (Exception e) {
					// nothing
				}
			}
			return handled;
		}
	}

	/**
	 * Handles gestures for navigation, swipe and tap blocks: a left fling moves to the next record
	 * and a right fling to the previous one, through canFlip.
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_MIN_DISTANCE = 120;
		@SuppressWarnings("unused")
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// The base class's eventTriggered runs before the tap event is passed to the block.
			eventTriggered();
			boolean onTap = block
					.handleEvent(mContext, "tap", null);
			return onTap ? true : super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			boolean handled = false;
			float swipeMaxOffPath = Math.abs(e1.getY() - e2.getY());
			try {
				if (swipeMaxOffPath < SWIPE_MAX_OFF_PATH) {
					if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > 200) {

						// canFlip has already moved the cursor and loaded the target view, so
						// showNext reveals it, and the activity then gets the new position.
						if (allowsNavigation && canFlip(false)) {
							flipper.setInAnimation(slideRightIn);
							flipper.setOutAnimation(slideLeftOut);
							flipper.showNext();
							handled = true;
							mContext.notifyDSCursorChanged(block
									.getNavigationDatasource(),
									mCurrentPosition);
						}
						block.handleEvent(mContext, "swipeLeft", null);

					} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > 200) {

						if (allowsNavigation && canFlip(true)) {
							flipper.setInAnimation(slideLeftIn);
							flipper.setOutAnimation(slideRightOut);
							// The lowest cached position is always child 0, so it is shown by
							// index rather than by stepping back one child.
							if (mLowestPosition == mCurrentPosition) {
								flipper.setDisplayedChild(0);
							} else {
								flipper.showPrevious();
							}
							handled = true;
							mContext.notifyDSCursorChanged(block
									.getNavigationDatasource(),
									mCurrentPosition);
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

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		// Gives every touch to the gesture detector; when the detector does not use it, a press on
		// a WebView calls performClick. Returning false lets the WebView still scroll and follow
		// links.
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = false;
			if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
				handled = true;
			} else if (v instanceof WebView) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.performClick();
				}
			}
			return handled;
		}

	};

	/**
	 * Shared by every WebView: logs page console messages and shows HTML5 video full screen.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		public void onConsoleMessage(String msg, int line, String id) {
			if (LogMgr.isLoggable(Log.INFO)) {
				LogMgr.info(CLASS_TAG, String.format("[Line: %d] Msg: %s",
						line, msg));
			}
		}

		// HTML5 Youtube Full Screen
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			if (mCustomYoutubeView != null) {
				callback.onCustomViewHidden();
			} else {
				mMainContentView = mContext.findViewById(AppViewControllerActivity.MAIN_VIEW_ID);
				mMainContentView.setVisibility(View.GONE);

				mCustomYoutubeContainer = new FrameLayout(mContext);
				mCustomYoutubeContainer.setLayoutParams(layoutParams);
				mCustomYoutubeContainer
						.setBackgroundResource(android.R.color.black);
				view.setLayoutParams(layoutParams);
				mCustomYoutubeContainer.addView(view);
				mCustomYoutubeView = view;
				mCustomYoutubeCallback = callback;
				mCustomYoutubeContainer.setVisibility(View.VISIBLE);
				mContext.setContentView(mCustomYoutubeContainer);
			}
		}

		@Override
		public void onHideCustomView() {
			if (mCustomYoutubeView != null) {
				mCustomYoutubeView.setVisibility(View.GONE);

				mCustomYoutubeContainer.removeView(mCustomYoutubeView);
				mCustomYoutubeView = null;
				mCustomYoutubeContainer.setVisibility(View.GONE);
				mCustomYoutubeCallback.onCustomViewHidden();
				mMainContentView.setVisibility(View.VISIBLE);
				mContext.setContentView(mMainContentView);
			}
		}
	};

	private WebViewClient webViewClient = new WebViewClient() {

		// Read once when this client is created, not on each navigation.
		String redirectCaptureUrl = ((HTMLBlock) block)
				.getRedirectCaptureUrl();

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String toUrl) {
			boolean override = true;
			// CHECK IF THE CONTEXT IS RUNNING OR IT IS BEING DESTROYED
			boolean canOverrideUrl = mContext != null
					&& !mContext.isFinishing();
			// While the activity is missing or finishing, every URL is swallowed.
			if (!canOverrideUrl) {
				return override;
			}

			if (toUrl.startsWith("mailto:")) {
				// Everything after the mailto: prefix, trimmed, becomes the single recipient of an
				// ACTION_SEND intent.
				String strEmail = toUrl.replace("mailto:", "").trim();
				Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
				sendEmailIntent.setType("text/plain").putExtra(
						android.content.Intent.EXTRA_EMAIL,
						new String[] { strEmail });
				try {
					mContext.startActivity(sendEmailIntent);
				} catch (ActivityNotFoundException e) {
					LogMgr.warn(CLASS_TAG, e);
				}
			} else if (toUrl.startsWith(SCRIPT)) {
				// Example: "script:doThing?a=1&b=2" stores a=1 and b=2 in the dictionary and runs
				// the script "customDothing", because only the first letter is upper-cased and the
				// rest is lower-cased. A bare "script:" is swallowed and runs nothing.
				int scriptLength = SCRIPT.length();
				if (toUrl.length() > scriptLength) {
					int index = toUrl.indexOf("?");
					if (index > 0) {
						String query = toUrl.substring(index + 1, toUrl.length());
						Map<String, String> queryParams = Util.getMapWithQueryString(query);
						Set<String> keys = queryParams.keySet();
						for (String key : keys) {
							String value = queryParams.get(key);
							DictMgr.getInstance().setDictValue(key, value);
						}
						toUrl = toUrl.substring(0, index);
					}
					StringBuilder sb = new StringBuilder(CUSTOM);
					sb.append(toUrl.substring(scriptLength, scriptLength + 1).toUpperCase(Locale.US));
					sb.append(toUrl.substring(scriptLength + 1, toUrl.length()).toLowerCase(Locale.US));
					try {
						ArrayList<Script> eventScript = ESEventScripts.getEventScript(sb.toString());
						if (eventScript != null) {
							EventHandler.runScripts(mContext, eventScript, null);
						} else {
							LogMgr
									.error(CLASS_TAG,
											"CUSTOM SCRIPT DOES NOT EXIST: " + sb.toString());
						}
					} catch (Exception e) {
						LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT ERROR: "
								+ e.getLocalizedMessage());
					}
				}

			} else if (toUrl.startsWith("event")) {
				// Matches any URL starting with "event" and drops one more character as the
				// separator; for example, "event:share" fires "share", passing the WebView.
				getBlock().handleEvent(mContext,
						toUrl.substring("event".length() + 1),
						webView);
			} else if (toUrl.startsWith(HOOK)) {
				// Example: "hook:MyClass|run|42" builds a pre_hook script with class MyClass,
				// method run and paramValue 42. Parts after the third are ignored. A link with
				// fewer than two parts throws on types[1]; the catch then returns false, so the
				// WebView loads it.
				toUrl = toUrl.substring(HOOK.length());
				HashMap<String, String> dict = new HashMap<String, String>();
				dict.put("action", "pre_hook");
				String[] types = toUrl.split("\\" + SEPARATOR);
				switch (types.length) {
				default:
				case 2:
					break;
				case 3:
					dict.put("paramValue", types[2]);
				}
				Script s;
				try {
					dict.put("class", types[0]);
					dict.put("method", types[1]);
					s = Script.getScriptWithDict(dict);
					s.exec(mContext, webView);
				} catch (Exception e) {
					override = false;
					LogMgr.error(CLASS_TAG, "Failed Trying to call Hook script: "+e.getMessage());
				}
			} else if (toUrl.startsWith(EXTERNAL) || toUrl.startsWith("tel:") ||
					toUrl.startsWith(YOU_TUBE) || toUrl.contains(MP4) ||
					toUrl.startsWith(RTSP) || toUrl.startsWith(MARKET)) {
				if (toUrl.startsWith(EXTERNAL)) {
					toUrl = toUrl.substring(EXTERNAL.length());
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				if (toUrl.endsWith(MP4)) {
					i.setDataAndType(Uri.parse(toUrl), VIDEO_MP4_MIMETYPE);
				} else {
					i.setData(Uri.parse(toUrl));
				}
				try {
					mContext.startActivity(i);
				} catch (ActivityNotFoundException e) {
					LogMgr.warn(CLASS_TAG, e);
				}
			} else if (toUrl.startsWith(YOUTUBE_PLAYER)
					|| YouTubeUtility.getYoutubeVideoId(toUrl) != null) {
				// The listener reacts only to request code 60035 and shows an error dialog when
				// the result is not OK.
				if (mYouTubeActivityResultListener == null) {
					mYouTubeActivityResultListener = new OnActivityResultListener() {

						@Override
						public void onActivityResult(int requestCode,
								int responseCode, Intent intent) {
							switch (requestCode) {
							case 60035:
								if (responseCode != Activity.RESULT_OK) {
									YouTubeUtility.displayYouTubeErrorDialog(
											mContext, intent, null);
								}
								break;
							}
						}
					};
					if (mContext != null) {
						mContext
								.addActivityResultListenerForYouTube(mYouTubeActivityResultListener);
					}
				}
				String videoId = null;
				if (toUrl.startsWith(YOUTUBE_PLAYER)) {
					videoId = YouTubeUtility.getYoutubeVideoId(toUrl.substring(
							YOUTUBE_PLAYER.length(),
							toUrl.length()));
				} else {
					videoId = YouTubeUtility.getYoutubeVideoId(toUrl);
				}
				// When no video id can be taken from the URL, the WebView loads it normally.
				if (videoId == null) {
					override = false;
				} else {
					YouTubeUtility.startYouTubePlayer(mContext, videoId,
							mYouTubeActivityResultListener);
				}
			} else if (!mBlock.getHyperLinkKey().equals("")) {
				DictMgr.getInstance().setDictValue(mBlock.getHyperLinkKey(),
						toUrl);
				if (mBlock.handlesEvent("followHyperlink")) {
					mBlock.handleEvent(mContext, "followHyperlink", mWebView);
				} else {
					override = false;
				}
			} else if (toUrl.startsWith(PLAYER)) {
				// Stores the URL chosen by getUrl under the dictionary key given by the block,
				// then fires invokePlayer. Without that handler a player: URL is loaded by the
				// WebView.
				if (block.handlesEvent("invokePlayer")) {
					String playerUrlDict = ((HTMLBlock) block)
							.getPlayerURL();
					toUrl = getUrl(toUrl);
					if (TextUtils.isEmpty(playerUrlDict) || TextUtils.isEmpty(toUrl)) {
						LogMgr.warn(CLASS_TAG, "Missing Value - PlayerUrlDict: "+playerUrlDict+" Url: "+toUrl);
					} else {
						DictMgr.getInstance().setDictValue(playerUrlDict, toUrl);
					}
					block.handleEvent(mContext, "invokePlayer", webView);
				} else if (TextUtils.isEmpty(toUrl)) {
					// Do Nothing
				} else {
					override = false;
				}
			} else if (redirectCaptureUrl != null
					&& toUrl.startsWith(redirectCaptureUrl)) {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					URI uri = new URI(toUrl);
					String fragment = uri.getFragment();
					if (fragment != null) {
						params.addAll(Util.parseQueryParamenters(fragment));
					}
					params
							.addAll(URLEncodedUtils.parse(uri,
									HTTP.UTF_8));
					for (NameValuePair namedParam: params) {
						DictMgr.getInstance().setDictValue(namedParam.getName(),
								namedParam.getValue());
					}
				} catch (Exception e) {
					LogMgr.warn(CLASS_TAG, e);
				}
				block.handleEvent(mContext, "captureRedirectUrl", null);
			} else {
				// Any other URL is loaded by the WebView.
				override = false;
			}
			return override;
		}

		private String getUrl(String toUrl) {
			String url = toUrl.substring(PLAYER.length(), toUrl.length());
			String wifi = null;
			int count = 1;
			for (String match: url.split("\\|")) {
				if (count == 1) {
					url = match;
				} else if (count == 2) {
					wifi = match;
					break;
				}
				count++;
			}
			return TextUtils.isEmpty(url) || (ConnectionChangeReceiver.getConnectivityType() == ConnectivityManager.TYPE_WIFI && !TextUtils.isEmpty(wifi)) ? wifi : url;
		}

	};
}
