/*
 * Shows an HTML block in WebViews, loading either the block's URL or its markup, and turns link
 * clicks and gestures into block events, scripts, dictionary values and outside intents.
 * getViewLayout builds one of three layouts: a single WebView, a ViewFlipper with one WebView per
 * datasource record, or a flipper of two alternating WebViews when the block handles before-swipe
 * events. Touches pass through onTouchListener to one of two gesture listeners, and navigation
 * flips go through canFlip, which moves the datasource cursor and loads the page through
 * setMarkUp. Every WebView from getWebView shares the same chrome client, view client and touch
 * listener. Lifecycle methods find the active WebView through mWebView or else the mIsFirstWebView
 * flag.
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
import com.elrevio.models.blocks.HtmlBlock;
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

public class HtmlController extends BlockViewController {

	/**
	 * Static, so remote debugging is switched on at most once per process, however many
	 * controllers are built.
	 */
	private static boolean CHROME_DEBUG_ENABLED = false;

	/**
	 * Read once when the class loads; clearMarkUp shows it in the freshly built WebView after a
	 * before-swipe flip.
	 */
	private static final String HTML_TEMPLATE = Util.getStringFromRawDirectoryFile(R.raw.htmlblockloading);

	/**
	 * These prefixes are matched by startsWith in shouldOverrideUrlLoading; SEPARATOR is passed to
	 * split as "\\|" because split takes a regex and a bare "|" would match between every
	 * character.
	 */
	public static final String HOOK = "hook:";
	public static final String EXTERNAL = "external:";
	public static final String SEPARATOR = "|";

	private static final String YOU_TUBE = "vnd.youtube";
	private static final String YOUTUBE_PLAYER = "playeryoutube:";
	private static final String RTSP = "rtsp:";
	private static final String SCRIPT = "script:";
	private static final String CUSTOM = "custom";
	private static final String PLAYER = "player:";
	private static final String MARKET = "market:";

	/**
	 * Routing uses contains(MP4) but the mime type is set only on endsWith(MP4), so "v.mp4?x=1"
	 * opens ACTION_VIEW with no type.
	 */
	private static final String MP4 = ".mp4";
	private static final String VIDEO_MP4_MIMETYPE = "video/mp4";

	private HtmlBlock mBlock;

	/**
	 * A non-null mCustomYoutubeView means a full-screen custom view is showing; onBackPressed and
	 * onShowCustomView both rely on that.
	 */
	protected FrameLayout mCustomYoutubeContainer;
	protected View mCustomYoutubeView;
	protected WebChromeClient.CustomViewCallback mCustomYoutubeCallback;
	protected View mMainContentView;

	private static final String CLASS_TAG = HtmlController.class.getSimpleName();

	/**
	 * Used when the block handles beforeSwipeLeft or beforeSwipeRight; a flip swaps between
	 * mWebView1 and mWebView2 and shows the loading template instead of moving a datasource
	 * cursor.
	 */
	private class MyGestureDetectorBeforeSwipe extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Pixel thresholds: over 120 px sideways, under 250 px vertical drift, over 200 px/s
		 * horizontal speed. A 150 px leftward fling with 40 px drift at 300 px/s counts as a left
		 * swipe.
		 */
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A true result from the tap handler consumes the tap; otherwise the default listener
			// result is returned.
			return block.handleEvent(mContext, "tap", null) ? true : super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean ret = false;

			if (Math.abs(e1.getY() - e2.getY()) < SWIPE_MAX_OFF_PATH) {

				try {
					boolean shouldProcess = true;

					if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						// The beforeSwipeLeft handler's return value decides whether the flip
						// happens.
						shouldProcess = block.handleEvent(mContext, "beforeSwipeLeft", null);

						// onHide sets onHideHit; when it is set, the flip is skipped and
						// refreshAfterSwipe is cleared so the next refreshView does nothing.
						if (onHideHit) {
							refreshAfterSwipe = false;
							onHideHit = false;
						} else if (shouldProcess) {
							clearMarkUp();

							flipper.setInAnimation(slideRightIn);
							flipper.setOutAnimation(slideLeftOut);
							flipper.showNext();
							// Records which of the two WebViews is now current, for clearMarkUp
							// and the lifecycle methods.
							mIsFirstWebView = !mIsFirstWebView;
							ret = true;
						}
						// swipeLeft fires whether or not the flip happened.
						block.handleEvent(mContext, "swipeLeft", null);
					} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						shouldProcess = block.handleEvent(mContext, "beforeSwipeRight", null);

						if (onHideHit) {
							refreshAfterSwipe = false;
							onHideHit = false;
						} else if (shouldProcess) {
							clearMarkUp();

							flipper.setInAnimation(slideLeftIn);
							flipper.setOutAnimation(slideRightOut);
							flipper.showNext();
							mIsFirstWebView = !mIsFirstWebView;
							ret = true;
						}
						block.handleEvent(mContext, "swipeRight", null);
					}
				} catch (Exception e) {

				}
			}
			return ret;
		}
	}

	/**
	 * Used for navigable blocks or blocks with plain swipe or tap events; a page turns only when
	 * navigation is allowed and canFlip actually moved the cursor.
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			eventTriggered();
			return block.handleEvent(mContext, "tap", null) ? true : super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean ret = false;
			float deltaY = Math.abs(e1.getY() - e2.getY());

			try {
				if (deltaY < SWIPE_MAX_OFF_PATH) {

					if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						// canFlip moves the cursor and adds and loads the target WebView before
						// showNext animates to it.
						if (allowsNavigation && canFlip(false)) {
							flipper.setInAnimation(slideRightIn);
							flipper.setOutAnimation(slideLeftOut);
							flipper.showNext();
							ret = true;
							mContext.notifyDSCursorChanged(block.getNavigationDatasource(), mCurrentPosition);
						}
						block.handleEvent(mContext, "swipeLeft", null);
					} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						if (allowsNavigation && canFlip(true)) {
							flipper.setInAnimation(slideLeftIn);
							flipper.setOutAnimation(slideRightOut);
							// The view for the lowest position is always inserted at index 0, so
							// at that position the flipper jumps straight to child 0.
							if(mLowestPosition == mCurrentPosition) {
								flipper.setDisplayedChild(0);
							} else {
								flipper.showPrevious();
							}
							ret = true;
							mContext.notifyDSCursorChanged(block.getNavigationDatasource(), mCurrentPosition);
						}
						block.handleEvent(mContext, "swipeRight", null);
					}
				}
			} catch (Exception e) {

			}
			return ret;
		}
	}

	/**
	 * Cursor index of the shown record, plus the lowest and highest positions that already have a
	 * WebView in the flipper; children are ordered from lowest to highest and tagged with their
	 * position.
	 */
	private int mCurrentPosition;
	private int mHighestPosition;
	private int mLowestPosition;

	private ViewFlipper flipper;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	/**
	 * Stays null when the block handles no gesture events, and then getWebView attaches no touch
	 * listener.
	 */
	private GestureDetector gestureDetector = null;
	private boolean allowsNavigation = false;
	/**
	 * One-shot flags: onHideHit marks an onHide during a swipe, and refreshAfterSwipe cleared
	 * makes refreshView skip exactly one refresh.
	 */
	private boolean refreshAfterSwipe = true;
	private boolean onHideHit;

	/**
	 * Set only in the single-view layout; the lifecycle methods and refreshView test it first to
	 * tell the layouts apart.
	 */
	private WebView mWebView;

	private boolean mBeforeSwipe;

	public HtmlController(Block block) {
		super(block);

		mBlock = (HtmlBlock) block;

		allowsNavigation = block.allowsNavigation();

		// Before-swipe handling takes precedence: if it is present, MyGestureDetector is never
		// used, even for navigable blocks.
		mBeforeSwipe = block.handlesEvent("beforeSwipeLeft") || block.handlesEvent("beforeSwipeRight");
		if (mBeforeSwipe) {
			this.gestureDetector = new GestureDetector(new MyGestureDetectorBeforeSwipe());
		} else if (allowsNavigation || block.handlesEvent("swipeLeft") || block.handlesEvent("swipeRight") || block.handlesEvent("tap")) {
			this.gestureDetector = new GestureDetector(new MyGestureDetector());
		} 
	}
	
	/**
	 * Works on mWebView, which only the single-view layout sets; a "javascript:" URL runs in the
	 * loaded page.
	 */
	public void runJavaScript(String javaScriptCommand) {
		mWebView.loadUrl(javaScriptCommand);
	}

	/**
	 * In the before-swipe layout, true means mWebView1 is treated as the current view and false
	 * means mWebView2.
	 */
	private boolean mIsFirstWebView;
	private WebView mWebView2;
	private WebView mWebView1;

	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		ViewGroup flipperLayout;

		context.addCallbackController(this);

		// The navigation layout adds no children here; the first refreshView calls
		// setMarkUp(null), which creates the first page.
		if (allowsNavigation || mBeforeSwipe) {
			slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
			slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
			slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
			slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

			flipper = new ViewFlipper(context);

			flipperLayout = flipper;
			if (mBeforeSwipe) {
				// Both WebViews are built up front; refreshView later loads whichever child the
				// flipper shows.
				mWebView1 = getWebView(context);
				mWebView2 = getWebView(context);
				flipper.addView(mWebView2);
				flipper.addView(mWebView1);
				mIsFirstWebView = true;
			}
		} else {
			mWebView = getWebView(context);
			if (((HtmlBlock) block).enableZoom()) {
				flipperLayout = getLayoutWithZoom(mWebView);
			} else {
				// The condition reduces to Honeycomb or later, or padded: the WebView is wrapped
				// so that the background is set on the container, while an unpadded pre-Honeycomb
				// WebView got its own background in getWebView.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB || (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && block.hasPadding())) {
					flipperLayout = new FrameLayout(context);
					flipperLayout.addView(mWebView);
				} else {
					flipperLayout = mWebView;
				}
			}
		}

		flipperLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		if (block.hasPadding() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayoutBackground(context, flipperLayout, block);
		}

		if (!((HtmlBlock) block).isHardwareAccelerationEnabled()) {
			Util.setLayerTypeSoftware(flipperLayout);
		}

		// Only for ad hoc builds on KitKat or later; the flag is set before the reflective call,
		// so a failure is logged and not retried. The method is static, hence the null receiver.
		if (AppResource.getInstance().isAdHocBuild() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !CHROME_DEBUG_ENABLED) {

			try {
				CHROME_DEBUG_ENABLED = true;

				Method method = WebView.class.getDeclaredMethod("setWebContentsDebuggingEnabled", boolean.class);
				method.invoke(null, true);
			} catch (Exception e) {
				LogMgr.error(CLASS_TAG, e);
			}
		}

		return flipperLayout;
	}

	/**
	 * Invokes a public no-argument WebView method by name through reflection, logging lookup and
	 * invocation failures; a null view is ignored.
	 */
	private void callHiddenWebViewMethod(WebView webView, String name) {
		if (webView != null) {
			try {
				Class.forName("android.webkit.WebView").getMethod(name, (Class[]) null).invoke(webView, (Object[]) null);
			} catch (NoSuchMethodException nsme) {
				LogMgr.error("No such method: " + name, nsme);
			} catch (ClassNotFoundException cnfe) {
				LogMgr.error("ClassNotFoundException: " + name, cnfe);
			} catch (IllegalAccessException ieae) {
				LogMgr.error("Illegal Access: " + name, ieae);
			} catch (InvocationTargetException ite) {
				LogMgr.error("Invocation Target Exception: " + name, ite);
			}
		}
	}

	/**
	 * Skips one refresh after a swipe aborted by onHide; otherwise reloads mWebView or the
	 * flipper's current child, creating the first page when the flipper is still empty.
	 */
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

		// Picks the single WebView first, then whichever of the pair mIsFirstWebView marks as
		// current.
		WebView webView = null;
		if (mWebView != null) {
			webView = mWebView;
		} else if (mIsFirstWebView && mWebView1 != null) {
			webView = mWebView1;
		} else if (!mIsFirstWebView && mWebView2 != null) {
			webView = mWebView2;
		}

		if (webView != null) {
			// Empty data replaces the page so its content stops once the controller is destroyed.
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
			// Forwards the pause to the active WebView only; the other WebView in the pair isn't
			// paused.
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
	 * Blanks both WebViews, replaces the current one with a new WebView appended to the flipper,
	 * and shows the loading template in it; callers flip and toggle mIsFirstWebView afterwards.
	 */
	private void clearMarkUp() {

		mWebView1.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");
		mWebView2.loadDataWithBaseURL(null, "<html><body></body></html>", null, "UTF-8", "about:blank");

		WebView view;
		if (mIsFirstWebView) {
			flipper.removeView(mWebView1);
			mWebView1 = getWebView(mContext);
			view = mWebView1;
		} else {
			flipper.removeView(mWebView2);
			mWebView2 = getWebView(mContext);
			view = mWebView2;
		}

		flipper.addView(view);

		// The asset base URL makes relative references in the template resolve inside the app's
		// assets.
		view.loadDataWithBaseURL("file:///android_asset/", HTML_TEMPLATE, null, "utf-8", "about:blank");
	}

	/**
	 * A null view means the flipper has no page yet: a new one is tagged with the cursor index,
	 * which becomes both the lowest and highest position, and is added to the flipper.
	 */
	private void setMarkUp(WebView webView) {
		if (webView == null) {
			webView = getWebView(mContext);

			mHighestPosition = getCurrentPosition();
			mLowestPosition = mHighestPosition;
			webView.setTag(Integer.valueOf(mHighestPosition));

			if (((HtmlBlock) block).enableZoom()) {
				flipper.addView(getLayoutWithZoom(webView));
			} else {
				flipper.addView(webView);
			}
		}
		// Blanks the view first so the previous record's page isn't seen while the new one loads.
		webView.loadDataWithBaseURL(null, "", null, "UTF-8", "about:blank");

		String urlStr = ((HtmlBlock) block).getUrl();

		// A non-empty URL wins over the block's markup.
		if (!TextUtils.isEmpty(urlStr)) {
			LogMgr.info(CLASS_TAG, String.format("URL Loaded: %s", urlStr));
			webView.loadUrl(urlStr);
		} else {
			String unhighlightedMarkUp = ((HtmlBlock) block).getMarkUp();

			// With hardware acceleration enabled, switch to a software layer unless the markup
			// embeds a youtube, vimeo or dailymotion video.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && ((HtmlBlock) block).isHardwareAccelerationEnabled()
					&& !unhighlightedMarkUp.matches("(?s).*\\bsrc=\\\"http[s]?://(?:[^.]+.)?(youtube|vimeo|dailymotion).*")) {
				Util.setLayerTypeSoftware(webView);
			}

			webView.loadDataWithBaseURL("file:///android_asset/", unhighlightedMarkUp, null, "utf-8", "about:blank");

			LogMgr.verbose(CLASS_TAG, String.format("Markup: %s", HtmlUtil.forHTML(unhighlightedMarkUp)));

		}
	}

	/**
	 * Below Jelly Bean, puts the WebView and its reflectively obtained zoom controls, hidden at
	 * bottom centre, in a RelativeLayout, returning the bare WebView if reflection fails; later
	 * releases turn on built-in zoom and return the WebView itself.
	 */
	protected ViewGroup getLayoutWithZoom(WebView webView) {
		ViewGroup webViewContainer = webView;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			View zoomControls = null;
			try {
				Method method = webView.getClass().getMethod("getZoomControls");
				zoomControls = (View) method.invoke(webView);
			} catch (Exception e) {
				LogMgr.info(CLASS_TAG, e);
				return webViewContainer;
			}

			RelativeLayout layout = new RelativeLayout(mContext);
			layout.addView(webView);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout.addView(zoomControls, params);
			zoomControls.setVisibility(View.GONE);

			webViewContainer = layout;
		} else {
			webView.getSettings().setBuiltInZoomControls(true);
		}

		return webViewContainer;
	}

	/**
	 * Created lazily and registered with the activity once, on the first YouTube link.
	 */
	private OnActivityResultListener mYouTubeActivityResultListener;

	/**
	 * Shared by every WebView here; a custom view such as full-screen video replaces the
	 * activity's whole content until onHideCustomView restores it.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		@Override
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			LogMgr.info(CLASS_TAG, String.format("[Line: %d] Msg: %s", lineNumber, message));
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// if a view already exists then immediately terminate the new one
			if (mCustomYoutubeView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// The main content view is kept so that onHideCustomView can show it and set it back
			// as the content.
			mMainContentView = mContext.findViewById(398049);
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
		public void onHideCustomView() {

			if (mCustomYoutubeView != null) {
				// Hide the custom view.
				mCustomYoutubeView.setVisibility(View.GONE);

				// Remove the custom view from its container.
				mCustomYoutubeContainer.removeView(mCustomYoutubeView);
				mCustomYoutubeView = null;
				mCustomYoutubeContainer.setVisibility(View.GONE);
				// Tells the WebView its custom view has gone.
				mCustomYoutubeCallback.onCustomViewHidden();

				// Show the content view.
				mMainContentView.setVisibility(View.VISIBLE);

				mContext.setContentView(mMainContentView);
			}
		}
	};

	/**
	 * A true return means the link was handled here and false lets the WebView load it itself. The
	 * branches are tried in order and the first match wins, so an "external:" link never reaches
	 * the hyperlink-key branch. redirectCaptureUrl is read once, when the controller is built.
	 */
	private WebViewClient webViewClient = new WebViewClient() {

		String redirectCaptureUrl = ((HtmlBlock) block).getRedirectCaptureUrl();

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Starts true, so every link is swallowed while the activity is missing or finishing.
			boolean ret = true;

			if (mContext != null && !mContext.isFinishing()) {
				String youTubeVideoId = null;

				if (url.startsWith("mailto:")) {
					url = url.replace("mailto:", "").trim();
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain").putExtra(Intent.EXTRA_EMAIL, new String[] { url });
					try {
						mContext.startActivity(i);
					} catch (ActivityNotFoundException e) {
						LogMgr.error(CLASS_TAG, "No activity to send mail: " + e.getMessage());
					}
				} else if (url.startsWith(SCRIPT)) {
					// script:name runs the event script named "custom" + Name

					int size = SCRIPT.length();
					// Example: "script:openMenu?x=1" stores x=1 in the dictionary, cuts the URL to
					// "script:openMenu" and runs the script "customOpenmenu", since the first
					// letter is upper-cased and the rest lower-cased.
					if (url.length() > size) {

						// Query parameters are stored in the dictionary before the script runs
						int index = url.indexOf("?");
						if (index > 0) {
							Map<String, String> map = Util.getMapWithQueryString(url.substring(index + 1, url.length()));
							for (String key : map.keySet()) {
								DictMgr.getInstance().setDictValue(key, map.get(key));
							}
							url = url.substring(0, index);
						}

						StringBuilder builder = new StringBuilder(CUSTOM);
						String scriptName = url.substring(size, size + 1).toUpperCase(Locale.US) + url.substring(size + 1, url.length()).toLowerCase(Locale.US);
						builder.append(scriptName);
						try {
							ArrayList<Script> scripts = ESEventScripts.getEventScript(builder.toString());
							if (scripts != null) {
								EventHandler.runScripts(mContext, scripts, null);
							} else {
								LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT DOES NOT EXIST: " + builder.toString());
							}
						} catch (Exception e) {
							LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT ERROR: " + e.getLocalizedMessage());
						}
					}
				} else if (url.startsWith("event")) {
					// One character after "event" is skipped, so "event:tap" fires the "tap"
					// event.
					getBlock().handleEvent(mContext, url.substring("event".length() + 1), view);
				} else if (url.startsWith(HOOK)) {
					url = url.substring(HOOK.length());
					HashMap<String, String> scriptDict = new HashMap<String, String>();
					scriptDict.put("action", "pre_hook");

					// "hook:Cls|meth|val" sets class, method and paramValue; paramValue is set
					// only with exactly three parts, and with fewer than two the index of part 1
					// throws, which is caught and returns false.
					String scriptParts[] = url.split("\\" + HtmlController.SEPARATOR);
					switch (scriptParts.length) {
					case 3:
						scriptDict.put("paramValue", scriptParts[2]);
						break;
					}

					try {
						scriptDict.put("class", scriptParts[0]);
						scriptDict.put("method", scriptParts[1]);
						Script preHook = Script.getScriptWithDict(scriptDict);
						preHook.exec(mContext, view);
					} catch (Exception e) {
						LogMgr.error(CLASS_TAG, "Failed Trying to call Hook script: " + e.getMessage());
						ret = false;
					}
				} else if (url.startsWith(EXTERNAL) || url.startsWith("tel:") || url.startsWith(YOU_TUBE) || url.contains(MP4) || url.startsWith(RTSP) || url.startsWith(MARKET)) {
					if (url.startsWith(EXTERNAL)) {
						url = url.substring(EXTERNAL.length());
					}

					Intent i = new Intent(Intent.ACTION_VIEW);
					if (url.endsWith(MP4)) {
						Uri uri = Uri.parse(url);
						i.setDataAndType(uri, VIDEO_MP4_MIMETYPE);
					} else {
						i.setData(Uri.parse(url));
					}
					try {
						mContext.startActivity(i);
					} catch (ActivityNotFoundException e) {
						LogMgr.error(CLASS_TAG, "No activity to view url: " + e.getMessage());
					}
					// Returns true even when no app could take the intent.
					return true;
				} else if (url.startsWith(YOUTUBE_PLAYER) || (youTubeVideoId = YouTubeUtility.getYoutubeVideoId(url)) != null) {
					if (mYouTubeActivityResultListener == null) {
						mYouTubeActivityResultListener = new OnActivityResultListener() {
							@Override
							public void onActivityResult(int requestCode, int resultCode, Intent data) {
								// Only results with this request code are checked, and the error
								// dialog appears when the result isn't OK.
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
						youTubeVideoId = YouTubeUtility.getYoutubeVideoId(url.substring(YOUTUBE_PLAYER.length(), url.length()));
					}

					// Without a video id, the WebView loads the link itself.
					if (youTubeVideoId == null) {
						ret = false;
					} else {

						YouTubeUtility.startYouTubePlayer(mContext, youTubeVideoId, mYouTubeActivityResultListener);

						return true;
					}
				} else if (!mBlock.getHyperLinkKey().equals("")) {
					DictMgr.getInstance().setDictValue(mBlock.getHyperLinkKey(), url);

					if (mBlock.handlesEvent("followHyperlink")) {
						mBlock.handleEvent(mContext, "followHyperlink", mWebView);
					} else {
						ret = false;
					}
				} else if (url.startsWith(PLAYER)) {

					// The chosen stream URL goes into the dictionary key named by the block before
					// invokePlayer fires; without that handler the WebView loads the link.
					if (block.handlesEvent("invokePlayer")) {
						String playerUrlDict = ((HtmlBlock) block).getPlayerURL();
						url = getUrl(url);
						if (TextUtils.isEmpty(playerUrlDict) || TextUtils.isEmpty(url)) {
							LogMgr.warn(CLASS_TAG, "Missing Value - PlayerUrlDict: " + playerUrlDict + " Url: " + url);
						} else {
							DictMgr.getInstance().setDictValue(playerUrlDict, url);
						}
						block.handleEvent(mContext, "invokePlayer", view);
					} else {
						if (TextUtils.isEmpty(url)) {
							ret = true;
						} else {
							ret = false;
						}
					}
				} else if (redirectCaptureUrl != null && url.startsWith(redirectCaptureUrl)) {
					/*
					 * We're navigating to a url that we've been instructed to capture. Any query or fragment
					 * values will be added to the dict manager
					 */
					try {
						List<NameValuePair> parms = new ArrayList<NameValuePair>();
						String fragment = new URI(url).getFragment();
						if (fragment != null) {
							parms.addAll(Util.parseQueryParamenters(fragment));
						}
						parms.addAll(URLEncodedUtils.parse(new URI(url), "UTF-8"));

						for (NameValuePair parm : parms) {
							DictMgr.getInstance().setDictValue(parm.getName(), parm.getValue());
						}
					} catch (Exception e) {
						LogMgr.warn(CLASS_TAG, e);
					}
					// Fires even when parsing failed and nothing was stored.
					block.handleEvent(mContext, "captureRedirectUrl", null);
				} else {
					ret = false;
				}
			}
			return ret;
		}

		// Splits "player:cell|wifi" and returns the Wi-Fi URL only when connected by Wi-Fi and it
		// is non-empty; "player:a|b" gives "b" on Wi-Fi and "a" otherwise. An empty first part
		// returns the second, so "player:|b" gives "b", and "player:" gives null.
		private String getUrl(String url) {
			url = url.substring(PLAYER.length(), url.length());
			String[] urlParts = url.split("\\" + HtmlController.SEPARATOR);
			String cellular = url;
			String wifi = null;
			int count = 1;
			for (String part : urlParts) {
				if (count == 1) {
					cellular = part;
				} else if (count == 2) {
					wifi = part;
					break;
				}
				++count;
			}

			if (!TextUtils.isEmpty(cellular)) {
				if (ConnectionChangeReceiver.getConnectivityType() == ConnectivityManager.TYPE_WIFI && !TextUtils.isEmpty(wifi)) {
					return wifi;
				} else {
					return cellular;
				}
			}

			return wifi;
		}
	};

	/**
	 * Builds each WebView used here with the shared clients and touch listener; ESWebView is used
	 * when the block captures key presses.
	 */
	@SuppressWarnings("deprecation")
	private WebView getWebView(AppViewControllerActivity context) {

		WebView webView = null;

		if (mBlock.captureKeyPresses()) {
			webView = new ESWebView(context);	
		} else {
			webView = new WebView(context);
		}

		webView.setWebChromeClient(chromeClient);

		if (((HtmlBlock) block).enableZoom()) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}

		// Before Honeycomb an unpadded WebView carries the block background itself, falling back
		// to transparent when none was set; padded ones get it on the container.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			boolean backgroundSet = false;

			if (!block.hasPadding()) {
				backgroundSet = setLayoutBackground(context, webView, block);
			}

			if (!backgroundSet) {
				webView.setBackgroundColor(Color.TRANSPARENT);
			}
		} else {
			int backgroundColor = Color.TRANSPARENT;

			// Nearly transparent background when hardware acceleration is enabled
			if (((HtmlBlock) block).isHardwareAccelerationEnabled()) {
				// Alpha 1 out of 255 keeps the background almost invisible but not fully
				// transparent.
				backgroundColor = Color.argb(1, 0, 0, 0);
			}

			if (!((HtmlBlock) block).isHardwareAccelerationEnabled()) {
				Util.setLayerTypeSoftware(webView);
			}

			webView.setBackgroundColor(backgroundColor);
		}

		// scrollbar is drawn over the content inside the padding
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setLoadsImagesAutomatically(true);

		// Touches are intercepted only when a gesture listener was chosen in the constructor.
		if (gestureDetector != null) {
			webView.setOnTouchListener(onTouchListener);
		}

		webView.setWebViewClient(webViewClient);
		return webView;
	}

	/**
	 * Returns true only when the gesture detector consumed the event; otherwise it returns false
	 * so the WebView still scrolls and follows links, after calling performClick on ACTION_DOWN.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			boolean ret = false;

			if (gestureDetector != null && gestureDetector.onTouchEvent(motionEvent)) {
				ret = true;
			} else if (view instanceof WebView && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				view.performClick();
			}

			return ret;
		}
	};

	/**
	 * Returns 0 when the navigation datasource has no query manager or results.
	 */
	private int getCurrentPosition() {
		QueryResults dsResults = getQueryResults();
		return dsResults != null ? dsResults.getCursorIndex() : 0;
	}

	private QueryResults getQueryResults() {
		QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(block.getNavigationDatasource());
		return queryMgr == null ? null : queryMgr.getCurrentQueryResults();
	}

	/**
	 * Moves the cursor one record back or forward; it counts as a flip only if getCursorIndex
	 * differs afterwards, so an index that setCursorIndex leaves unchanged turns no page. Reuses
	 * the WebView tagged with the new position, or creates one at index 0 for a new lowest
	 * position or at the end for a new highest.
	 */
	private boolean canFlip(boolean previous) {
		boolean flipped = false;
		QueryResults dsResults = getQueryResults();
		if (dsResults != null) {
			int prevCursorIndex = dsResults.getCursorIndex();
			int cursorIndex = previous ? prevCursorIndex - 1 : prevCursorIndex + 1;
			dsResults.setCursorIndex(cursorIndex);
			flipped = prevCursorIndex != dsResults.getCursorIndex();
			if (flipped) {
				mCurrentPosition = cursorIndex;
				View view = flipper.findViewWithTag(mCurrentPosition);
				if (view == null) {
					view = getWebView(mContext);
					view.setTag(mCurrentPosition);

					if (previous) {
						if (mCurrentPosition < mLowestPosition) {
							mLowestPosition = mCurrentPosition;
							if (((HtmlBlock) block).enableZoom()) {
								flipper.addView(getLayoutWithZoom((WebView) view), 0);
							} else {
								flipper.addView(view, 0);
							}
						}
					} else if (mCurrentPosition > mHighestPosition) {
						mHighestPosition = mCurrentPosition;
						if (((HtmlBlock) block).enableZoom()) {
							flipper.addView(getLayoutWithZoom((WebView) view), flipper.getChildCount());
						} else {
							flipper.addView(view, flipper.getChildCount());
						}
					}
				}

				// The page is reloaded on every flip, even when an existing WebView was reused.
				setMarkUp((WebView) view);
			}
		}
		return flipped;
	}
}
