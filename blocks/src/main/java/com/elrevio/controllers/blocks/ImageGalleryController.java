/*
 * Shows the current item of a feed's query results as an image slideshow, using two WebViews in a
 * ViewFlipper. Each step loads the next image into the hidden WebView, moves the results cursor
 * and slides to that view. Swipes seen by MyGestureDetector move forward or back. A positive
 * slideshow delay adds a Timer that advances one item per delay; it is re-armed after every change
 * and cancelled on pause. Taps can toggle the caption, fire the block's "tap" event and add or
 * remove a layer. getViewLayout must run before refreshView and the lifecycle methods, which use
 * the detector and flipper it creates.
 */
package com.elrevio.controllers.blocks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.thumbnail.ThumbnailMessage;
import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.AbstractGalleryBlock;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ImageGalleryBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.services.ZipFileContentProvider;
import com.elrevio.util.ImageCache;
import com.elrevio.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class ImageGalleryController extends BlockViewController {
	
	private static final String TAG = ImageGalleryController.class.getSimpleName();

	protected AppViewControllerActivity			mContext;
	protected int								mCurrentTotal;
	
	protected boolean 	mLayerShowing;
	
	/**
	 * Passed to Timer.schedule, so it is in milliseconds; zero or less leaves mTimer null and
	 * turns auto-advance off.
	 */
	protected int						mTimerDelay;
	protected Timer 					mTimer;
	/**
	 * While true, startTimer arms nothing.
	 */
	private boolean 					mIsPaused;

	/**
	 * Loaded once per class; setImage fills its format placeholders with the image source, width
	 * and height, in that order.
	 */
	private static final String HTML_TEMPLATE = Util.getStringFromRawDirectoryFile(R.raw.imagegallery);
	protected WebView mWebView1;
	protected WebView mWebView2;
	/**
	 * True while mWebView1 holds the current image; setFlipperImage inverts it each time it fills
	 * the other view.
	 */
	protected boolean 	mIsFirstWebView;	
	
	/**
	 * Changed by tap-to-hide/show; setCaption keeps captions hidden while it is false.
	 */
	protected boolean			mShowCaption			= true;
	/**
	 * Stays -1 until getCaptionLayout picks the top or bottom text view; findViewById(-1) returns
	 * null, which setCaption ignores.
	 */
	private  	  int			mCaptionViewId			= -1;		
	/**
	 * Reset to 1 by refreshView and raised by one on each image change from a swipe or the timer.
	 */
	protected int 				mAdCounter;
	
	private QueryResults mQueryResults;
	private AbstractBus.Receiver<ThumbnailMessage> mOnCache;
	private String mBusKey;
	private GestureDetector mGestureDetector;
	private MyGestureDetector mMyGestureDetector;
	private ViewFlipper flipper;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	
	/**
	 * Shared by the flipper and both WebViews; reporting ACTION_MOVE as handled keeps move events
	 * from the view's own handling while the detector looks for a fling.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event) || (event.getAction() == MotionEvent.ACTION_MOVE);
        }
	};
	
	/**
	 * Installed only when INFO logging is on; it sends page console messages to LogMgr.
	 */
	private WebChromeClient chromeClient = new WebChromeClient(){
		public void addMessageToConsole(String message, int lineNumber, String sourceId){
			LogMgr.info(TAG, String.format("[Line: %d] Msg: %s", lineNumber, message));
		}
		
		@Override
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			LogMgr.info(TAG, String.format("[Line: %d] Msg: %s", lineNumber, message));
		}
	};
	
	public ImageGalleryController(Block block) {
		super(block);
	}

	@Override
	public ImageGalleryBlock getBlock(){
		return (ImageGalleryBlock)block;
	}
	
	@Override
	public void onDestroy(){
		// The image cache is closed and the slideshow timer is cancelled.
		ImageCache.closeCache(mOnCache);
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onPause() {
		mMyGestureDetector.cancelTimer();
		mIsPaused = true;
	}
	
	@Override
	public void onResume() {
		mIsPaused = false;
		mMyGestureDetector.startTimer();
		
		// If the flipper is down to one child, the WebView not currently showing is added back so
		// the two-view swap keeps working.
		if(flipper.getChildCount() == 1){
			if(mIsFirstWebView){
				flipper.addView(mWebView2);
			}else{
				flipper.addView(mWebView1);
			}
		}
	}	
	
	/**
	 * Subclass hook, called before each image change when displayInterstitialAd returns true.
	 */
	protected void displayAd() {}    
	
	/**
	 * Subclass hook, called with true on refresh and with false on each image change.
	 */
	protected void refreshAd(boolean isFirstPage) {}    	

	protected boolean displayInterstitialAd(){
		return false;
	}
	
	@Override
	protected View getViewLayout(AppViewControllerActivity context) {
		mTimerDelay = getBlock().getSlideShowDelay();
		
		// Activity registration and the Timer happen only with a positive delay.
		if(mTimerDelay > 0){
			context.addCallbackController(this);
			mTimer = new Timer();
		}
				
		mIsFirstWebView = true;
		mContext = context;

		// The key ties this controller's cache receiver to the image cache; onDestroy closes it.
		mBusKey = ImageCache.getBusKey(this);
		mOnCache = ImageCache.openCache(mBusKey, context);
		

		mMyGestureDetector= new MyGestureDetector();
		// Created before getWebView runs, so both WebViews receive the touch listener.
		mGestureDetector = new GestureDetector(mMyGestureDetector);
		
		slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

                
        flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flipper.setOnTouchListener(onTouchListener);
        flipper.setLongClickable(true);
        Util.setLayerTypeSoftware(flipper);
                
        mWebView1 = getWebView(new WebView(mContext));
        mWebView2 = getWebView(new WebView(mContext));
        
        flipper.addView(mWebView1);
        flipper.addView(mWebView2);
        
        // Child 0 is mWebView1, which matches mIsFirstWebView being true.
        flipper.setDisplayedChild(0); 

		return flipper;
	}
		
	@Override
	public Bitmap getCurrentImage(){
		return getBitmapFromLayout(flipper);
	}

	@Override
	public void refreshView() {
		mAdCounter = 1;
				
	    QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getFeed());
	    
	    // A null QueryMgr leaves any earlier results in place.
	    if(queryMgr !=null)
	    	mQueryResults = queryMgr.getCurrentQueryResults();
		
	    if(mQueryResults != null){
	        WebView currentWebView = mIsFirstWebView ? mWebView1 : mWebView2;

	        // Fills whichever WebView is current, without flipping.
	        setCaption(currentWebView.findViewById(mCaptionViewId));
			setImage(currentWebView);
			refreshAd(true);

			//make sure the timer is started, because it stops on onPause
			//if we went into a layer which goes away then the timer is stopped
			//we have to called it here because this method is called when we come back from the layer
			mMyGestureDetector.startTimer();
	    }

	}
	
	private WebView getWebView(WebView webView){

		if(LogMgr.isLoggable(Log.INFO)){
			webView.setWebChromeClient(chromeClient);
		}
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		setLayoutBackground(mContext, webView, block);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        if(mGestureDetector !=null)
        	webView.setOnTouchListener(onTouchListener);
        
        // Each WebView gets its own caption overlay with the same ids, so mCaptionViewId finds the
        // caption in either view.
        if(getBlock().hasCaptions()){
        	RelativeLayout layout = getCaptionLayout();
        	
        	webView.addView(layout);
        }
                    
        return webView;
	}

	protected boolean setImage(WebView webView){
		// Portrait uses 10% width with auto height; landscape swaps these to 10% height with auto
		// width.
		String width = "10%";
		String height = "auto";

		if(mContext.isViewInLandscapeMode()){
			height = width;
			width = "auto";
		}				

		String imageURL = getBlock().getImage();
        // For apps with an expansion file, "local_data_" paths are rewritten through the zip
        // content provider format.
        if ( AppResource.getInstance().getApp().usesExpansionFile() ) {
        	if (!TextUtils.isEmpty(imageURL) && imageURL.contains("local_data")) {
        		imageURL = imageURL.replace("local_data_", String.format(ZipFileContentProvider.ZIP_FILE_CONTENT_PROVIDER, "local_data_"));
        	}
        }
                
        // Strings longer than 2000 characters are treated as raw base64 PNG data and wrapped as a
        // data URI.
        if(imageURL != null && imageURL.length() > 2000) {
        	imageURL = "data:image/png;base64,"+imageURL;
        }

		// An empty URL falls back to es_transparent.png, which is resolved against the asset base
		// URL below; other URLs are HTML-encoded before insertion.
		String html = String.format(HTML_TEMPLATE, TextUtils.isEmpty(imageURL) ? "es_transparent.png" : TextUtils.htmlEncode(imageURL), width, height);
		
		webView.loadDataWithBaseURL("file:///android_asset/", html, null, "utf-8", "about:blank");
	    
	    return true;
	}

	/**
	 * Inflated fresh for each WebView; only the text view for the chosen position is styled.
	 */
	protected RelativeLayout getCaptionLayout(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        
        RelativeLayout captionLayout = (RelativeLayout)inflater.inflate(R.layout.image_gallery_adapterview, null);

		AbstractGalleryBlock block = getBlock();
		String captionPosition = block.getCaptionPosition();
		FontSpec fontSpec = block.getCaptionFontSpec();
		
		mCaptionViewId = R.id.image_gallery_textview_top;
		// Any position other than exactly "Bottom" uses the top text view.
		if(captionPosition.equals("Bottom")){
			mCaptionViewId = R.id.image_gallery_textview_bottom;
		}
	
	    TextView currentTextView = (TextView)captionLayout.findViewById(mCaptionViewId);
	        
		if(fontSpec != null){
			currentTextView.setTextColor(fontSpec.getColor());
			currentTextView.setTextSize(fontSpec.getPointSize());
			currentTextView.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
		}
				
		mContext.getResources().getDrawable(R.drawable.rounded_corner_rectangle);
		
		GradientDrawable bg = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.rounded_corner_rectangle);
		
		int strokeColor = Color.GRAY;
		// Gray 2-pixel border; alpha 128 makes the background about half transparent.
		bg.setStroke(2, strokeColor);
		bg.setAlpha(128);
		bg.setColor(block.getCaptionBackgroundColor());
		
		currentTextView.setBackgroundDrawable(bg);
		
		return captionLayout;
	}
	
	protected void setCaption(View currentView) {
		if(currentView != null){
			String caption = getBlock().getCaption();
			int visibility = View.INVISIBLE;
			
			// Literal backslash-n sequences become real line breaks, and bringToFront keeps the
			// caption above the WebView's content.
			if(caption != null){
				visibility = View.VISIBLE; 
				((TextView)currentView).setText(caption.replaceAll("\\\\n", "\n"));
				currentView.bringToFront();
			}
			
			// A null or empty caption is hidden; any other caption shows only while mShowCaption
			// is true.
			if(mShowCaption && caption != null && !caption.equals("")){
				currentView.setVisibility(visibility);
			}else{
				currentView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////
	//
	//	MyGestureDetector
	//
	///////////////////////////////////////////////////////////////////	
		
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * A fling counts only if it travels more than 120 px horizontally, strays less than 250 px
         * vertically and moves faster than 200 px/s horizontally.
         */
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;
        /**
         * The one pending slideshow step; startTimer cancels it before scheduling another, so at
         * most one is queued.
         */
        private TimerTask timerTask;
        
		public void cancelTimer() {
			if(timerTask != null){
				timerTask.cancel();
			}
		}

        public void startTimer(){
        	if(mTimer!=null && !mIsPaused){
        		
        		if(timerTask != null){
        			timerTask.cancel();
        		}
								
				timerTask = new TimerTask(){
					@Override
					public void run() {
						// TimerTask runs on the Timer's thread, so the step is posted to the UI
						// thread before it touches views.
						mContext.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								goToNextItem();
							}
						});						
					}                	
                };

                // One-shot schedule; setFlipperImage calls startTimer again, which chains the
                // steps.
                mTimer.schedule(timerTask, mTimerDelay);
        	}
        }
        
   	    @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
			boolean isLayer = false;
			
			// Toggles the current caption; mShowCaption keeps the choice for later images.
			if(getBlock().hasCaptions() && getBlock().tapToHideShowCaption()){
				//NOTE: ideally we should encapsulte this and let the controller handle
				//find the child view, may be harder to do in the webview case
				View currentView = flipper.getCurrentView().findViewById(mCaptionViewId);

				if(currentView.getVisibility() == View.INVISIBLE){
					currentView.setVisibility(View.VISIBLE);
					mShowCaption = true;
				}else{
					currentView.setVisibility(View.INVISIBLE);
					mShowCaption = false;
				}			
			}
			
			isLayer = block.handleEvent(mContext, "tap", flipper);
			
			String layerID = getBlock().getLayerId();
			
			// With a layer ID, taps alternately add and remove the layer, and the tap is always
			// reported as handled.
			if(!TextUtils.isEmpty(layerID)){
				if(mLayerShowing){
					mContext.removeLayer(layerID);
				}else{
					mContext.addLayer(layerID);  
				}
				
				mLayerShowing = !mLayerShowing;
				
				isLayer = true;
			}
			
			return isLayer;
   	    }    
   	    
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        	
        	// Flings that move too far vertically are ignored, as are all flings before results
        	// exist.
        	if(mQueryResults == null || Math.abs(e1.getY() - e2.getY()) >= SWIPE_MAX_OFF_PATH) return false;
	        	
                // right to left swipe
                try {
                        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        	
                            goToNextItem();
                        }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

    	                	// With 5 items and the cursor at 0, infinite loop turns -1 into 4;
    	                	// without it the value stays -1 and nothing changes.
    	                	int nextPosition = mQueryResults.getCursorIndex() - 1;
    	    				
    	    				//get last on wrap
    	                	if(getBlock().isInifiteLoop() && nextPosition == -1) nextPosition = mQueryResults.getCount() - 1;
    	                	
                        	if(nextPosition > -1 ){
                        		if(displayInterstitialAd()){
                    	        	displayAd();
                    	        }
                    	        
                    	        refreshAd(false);                                         
                        		
                        		setFlipperImage(nextPosition);
                         		block.handleEvent(mContext, "swipeRight", flipper);
                                flipper.setInAnimation(slideLeftIn);
                                flipper.setOutAnimation(slideRightOut);
                                flipper.showPrevious();
                                
                                mAdCounter++;
                        	}
                        }
                } catch (Exception e) {
                	// Errors are only logged; the fling is never reported as consumed.
                	LogMgr.error(TAG, e);
                }
                
                return false; 
        }
        
        private void goToNextItem(){
        	if(mQueryResults == null){
        		return;
        	}
        	
			int position = mQueryResults.getCursorIndex();
			
        	//get first on wrap
        	if(getBlock().isInifiteLoop() && position == mQueryResults.getCount() - 1){
        		position = -1;
        	}
        		
        	int nextPosition = position + 1;

        	if(nextPosition < mQueryResults.getCount()){
                if(displayInterstitialAd()){
                	displayAd();
                }
                
                refreshAd(false);
                
        		setFlipperImage(nextPosition);
        		
        		block.handleEvent(mContext, "swipeLeft", flipper);
                                                 
        		flipper.setInAnimation(slideRightIn);
                flipper.setOutAnimation(slideLeftOut);
        		flipper.showNext();
        		
        		mAdCounter++;
        	}        	
        }
        
		/**
		 * Fills the hidden WebView; the caller then flips to it. The cursor moves before the event
		 * fires and before the view is filled.
		 */
		private void setFlipperImage(int newPosition){
			WebView webView;
    		
    		if(mIsFirstWebView){
    			mIsFirstWebView = false;
    			webView = mWebView2;
    		}else{
    			mIsFirstWebView = true;
    			webView = mWebView1;
    		}		

    		mQueryResults.setCursorIndex(newPosition);

    		getBlock().handleEvent(mContext, "imageChange", flipper);
    		
    		setCaption(webView.findViewById(mCaptionViewId));
    		
    		setImage(webView);

		    // Reports the new cursor position for this feed to the activity.
		    mContext.notifyDSCursorChanged(getBlock().getFeed(), newPosition);
		    		        
		    // Re-arms the slideshow so the next auto-advance counts from this change.
		    startTimer();
		    
		}
    }

}
