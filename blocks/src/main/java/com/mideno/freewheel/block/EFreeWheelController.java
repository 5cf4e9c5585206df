/*
 * Embedded video controller that plays FreeWheel preroll ads before the block's content video and
 * reports both to comScore. getViewLayout stacks three layers: the content player, the ad surface
 * and a click/done overlay. It also sets up comScore and the ad manager. The first
 * prepareAndStartVideo() submits one ad request; its completion handler queues the preroll slots,
 * hides the player and plays them in turn, each slot-ended event starting the next. When the queue
 * is empty, or the request fails, content starts through prepareAndStartVideo(false) on the main
 * looper. Activity lifecycle calls always go to the ad context but reach the superclass only once
 * isAdCompleted is set.
 */
package com.mideno.freewheel.block;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.comscore.streaming.StreamingTag;
import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.VideoEmbeddedController;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class EFreeWheelController extends VideoEmbeddedController
  {
    private static final String TAG = EFreeWheelController.class.getSimpleName();
    private IAdManager fwAdm;
    /**
     * fwContext and fwConstants stay null until submitAdRequest runs initAdContext, which is why
     * every lifecycle method checks fwContext first.
     */
    private IAdContext fwContext;
    private IConstants fwConstants;
    private FrameLayout fwLayout;
    private View fwPlayerClickDoneLayout;
    /**
     * Preroll slots consumed from the front by playNextPreroll; null means no successful ad
     * response was handled.
     */
    private List<ISlot> fwPrerollSlots;
    private View videoPlayerLayout;
    /**
     * Set before the request is built, so later prepareAndStartVideo() calls never submit a second
     * request.
     */
    private boolean isAdRequested;
    /**
     * isAdStarted, isAdStopped and isAdCompleted decide when the comScore ad tag must be stopped
     * or restarted; isAdCompleted also gates lifecycle forwarding to the superclass.
     */
    private boolean isAdStarted;
    private boolean isAdStopped;
    private boolean isAdCompleted;
    private boolean isDestroyed;
    private boolean isMediaPlaying;
    /**
     * comScore labels passed on each content play call; created in initComscore, with ns_st_ci set
     * in refreshView and ns_st_cl set when content starts.
     */
    private HashMap<String, String> mComscoreMap;
    private StreamingTag mComscoreStreamingTag;
    private Dialog playerCustomView;
    /**
     * True only between an ad impression and its impression-end event, so overlay taps and the
     * dialog's more-info button act only while an ad shows.
     */
    private boolean isFWAdClickEnabled;

    public EFreeWheelController(Block block){
        super(block);
    }

    @Override
    public EFreeWheelBlock getBlock(){
        return (EFreeWheelBlock) super.getBlock();
    }

    @Override
    public View getViewLayout(AppViewControllerActivity context){
    	EFreeWheelBlock fwBlock = getBlock();
        context.addCallbackController(this);
        
        // initComscore must run first: the media listener and the lifecycle methods use the tag
        // and map it creates.
        initComscore();
        initAdManager(context);
        FrameLayout freewheelLayout = new FrameLayout(context);
		// Kept so content and ads can be swapped by toggling visibility and z-order.
		videoPlayerLayout = super.getViewLayout(context);
		
		// This surface is later registered as the ad context's video display base.
		fwLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.freewheel_video, null);
		fwLayout.setBackgroundColor(block.getFillColor());
		
		fwPlayerClickDoneLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.mideno_click_done_layout, null);        
        // Tapping the overlay opens the confirmation dialog, but only while an ad impression is
        // active.
        fwPlayerClickDoneLayout.setOnClickListener(
						      new View.OnClickListener(){
						        public void onClick(View v){
						          if (isFWAdClickEnabled) playerCustomView.show();
						        }
						      }
					    );
	        
	    View donebutton = fwPlayerClickDoneLayout.findViewById(R.id.done);
	        donebutton.setOnClickListener(
							      new View.OnClickListener(){
							        public void onClick(View v){
							        	// The Done button acts as a released Back key.
							        	mContext.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
							        }
							      }
						    );
					    
        // Order of addView sets the initial stacking: player at the bottom, ad surface above it,
        // overlay on top.
        freewheelLayout.addView(videoPlayerLayout);
        freewheelLayout.addView(fwLayout);        
        freewheelLayout.addView(fwPlayerClickDoneLayout);
        
        ((FWVideoView) mVideoView).setMediaListener(this.mediaListener);
        
        // A non-positive network id or a null URL marks the ad phase as done, so lifecycle calls
        // reach the superclass, and logs the error; the toast appears only in ad-hoc builds.
        if(fwBlock.getAdNetworkId() <= 0 || fwBlock.getAdUrl() == null)
        {
          isAdCompleted = true;
          
          String errMsg = "FreeWheel AdNetworkID [" + fwBlock.getAdNetworkId() + "] or AdUrl [" + fwBlock.getAdUrl() + "] invalid. Please update";
          LogMgr.error(TAG, errMsg);
          
          if (AppResource.getInstance().isAdHocBuild()) {
            Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
          }
        }
        return freewheelLayout;
    }


    @Override
    public void onPause(){
      if(isAdCompleted){
        super.onPause();
      }
      if(fwContext != null){
        // If an ad is playing and not yet stopped, the comScore ad tag is stopped once and
        // isAdStopped is set, so onResume knows to restart it.
        if(!isAdStopped && isAdStarted && !isAdCompleted){
          isAdStopped = true;
          mComscoreStreamingTag.stop();
          if (LogMgr.isLoggable(Log.DEBUG)) LogMgr.debug(TAG, "Comscore: onPause Stop ad");
        }
        fwContext.setActivityState(fwConstants.ACTIVITY_STATE_PAUSE());
      }
    }

    @Override
    public void onResume(){
      if (isAdCompleted){
        super.onResume();
      }

      if (fwContext != null){
        // Restarts ad tracking only when onPause stopped it in the middle of an ad.
        if (isAdStarted && !isAdCompleted && isAdStopped){
          if (LogMgr.isLoggable(Log.DEBUG)) LogMgr.debug(TAG, "Comscore: Play ad onResume");

          isAdStopped = false;
          mComscoreStreamingTag.playVideoAdvertisement();
        }

        fwContext.setActivityState(fwConstants.ACTIVITY_STATE_RESUME());
      }
    }

    @Override
    public void onStart(){
        if(isAdCompleted){
            super.onStart();
        }
        if(fwContext != null){
            fwContext.setActivityState(fwConstants.ACTIVITY_STATE_START());
        }
    }

    @Override
    public void onStop(){
        if(isAdCompleted){
            super.onStop();
        }
        if(fwContext != null){
            fwContext.setActivityState(fwConstants.ACTIVITY_STATE_STOP());
        }
    }

    @Override
    public void onRestart(){
        if(isAdCompleted){
            super.onRestart();
        }
        if(fwContext != null){
            fwContext.setActivityState(fwConstants.ACTIVITY_STATE_RESTART());
        }
    }

    @Override
    public void onDestroy(){
      super.onDestroy();

      // isDestroyed makes this stop happen at most once; it fires only if an unpaused ad or the
      // content video is still being tracked.
      if(!isDestroyed && ((isAdStarted && !isAdCompleted && !isAdStopped) || isMediaPlaying)){
	      isDestroyed = true;
	      
	      if (LogMgr.isLoggable(Log.DEBUG)) {
	        LogMgr.debug(TAG, "Comscore onDestroy Video Stop.");
	      }
	      
	      mComscoreStreamingTag.stop();
      }
    }

		/**
		 * Clears isAdStarted, records viewing time and sets the content id label before the
		 * superclass refresh; the map is null only if initComscore has not run yet.
		 */
		@Override
    public void refreshView(){
      isAdStarted = false;
      setTimeViewed();

      if (mComscoreMap != null)
      {
        LogMgr.info(CLASS_TAG + ".refreshView()", "About to call mComscoreMap.put('ns_st_ci'," + (getBlock().getVideoAsset()==null ? "null" : getBlock().getVideoAsset()) + "" );
        mComscoreMap.put("ns_st_ci", getBlock().getVideoAsset());
      }
      else
      {
        LogMgr.error(CLASS_TAG + ".refreshView()", "refreshView called but mComscoreMap is null.  Potential ERROR. [getAdNetworkId: " + getBlock().getAdNetworkId() + ", getAdUrl: " + getBlock().getAdUrl() + "] Printing out stack trace for debugging purposes" );
        Exception debugException = new Exception(); // just used for debugging
        debugException.printStackTrace();
      }
      super.refreshView();
    }

  @Override
  public boolean onKeyUp(int keyCode, final KeyEvent msg){
    setTimeViewed();
    return super.onKeyUp(keyCode, msg);
  }

  /**
   * Receives content player events and mirrors them into comScore content tracking and the
   * viewed-time dictionary value.
   */
  private MediaListener mediaListener = new MediaListener(){

    @Override
    public void onStart(){
      // Content length label in seconds, taken from getVideoDuration with its fallbacks.
      mComscoreMap.put("ns_st_cl", getVideoDuration()+"");
      mComscoreStreamingTag.playVideoContentPart(mComscoreMap);

      setTimeViewed();

      if (LogMgr.isLoggable(Log.DEBUG)) {
        LogMgr.debug(TAG, "Comscore: Play Video");
      }
      
      mComscoreStreamingTag.playVideoContentPart(mComscoreMap);
      
      isMediaPlaying = true;
    }

    @Override
    public void onResume(){
      if (LogMgr.isLoggable(Log.DEBUG)) {
        LogMgr.debug(TAG, "Comscore: Play Video");
      }

      mComscoreStreamingTag.playVideoContentPart(mComscoreMap);

      setTimeViewed();
      LogMgr.error(TAG, "Comscore: Play Video");

      isMediaPlaying = true;
    }

    @Override
    public void onPause(){
      isMediaPlaying = false;

      mComscoreStreamingTag.stop();
      setTimeViewed();

      if (LogMgr.isLoggable(Log.DEBUG)) {
        LogMgr.debug(TAG, "Comscore: Stop Video");
      }

      mComscoreStreamingTag.stop();
      // Besides stopping tracking, a pause is reported to the block as the "pausedVideo" event.
      block.handleEvent(mContext, "pausedVideo", null);
    }

    @Override
    public void onCompletion(){
      if (LogMgr.isLoggable(Log.DEBUG)) {
      	LogMgr.debug(TAG, "Comscore: Stop Video");
      }
      
      mComscoreStreamingTag.stop();

      isMediaPlaying = false;
      setTimeViewed();
    }
  };

  /**
   * Points the shared AdManager at the block's server and network before any context is created,
   * then builds the click dialog.
   */
  public void initAdManager(Activity context){
	EFreeWheelBlock fwBlock = getBlock();  	  
    fwAdm = AdManager.getInstance(mContext);
    fwAdm.setServer(fwBlock.getAdUrl());
    fwAdm.setNetwork(fwBlock.getAdNetworkId());
    initDialog(context);
  }

  private void initComscore(){
    mComscoreStreamingTag = new StreamingTag();
    mComscoreMap = new HashMap<String, String>();

    mComscoreMap.put("c3", "*null");

    mComscoreMap.put("c4", "eonlineapp");

    mComscoreMap.put("c6", "*null");
  }

  /**
   * Called only from submitAdRequest and creates a fresh context each time. The renderer's own
   * click detection is turned off globally, leaving ad clicks to the overlay and dialog;
   * impression and impression-end events are routed to adEventHandler.
   */
  private void initAdContext(){
    if (fwAdm == null){
      fwAdm = AdManager.getInstance(mContext);
    }

    fwContext = fwAdm.newContext();
    fwConstants = fwContext.getConstants();

    fwContext.setParameter("renderer.video.clickDetection", false, fwConstants.PARAMETER_LEVEL_GLOBAL());

    fwContext.addEventListener(fwConstants.EVENT_AD_IMPRESSION(), adEventHandler);

    fwContext.addEventListener(fwConstants.EVENT_AD_IMPRESSION_END(), adEventHandler);
  }

  /**
   * The cancel button only closes the dialog; the more-info button is wired per ad in
   * adEventHandler.
   */
  private void initDialog(Activity context){
    playerCustomView = new Dialog(context);
    playerCustomView.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    playerCustomView.requestWindowFeature(Window.FEATURE_NO_TITLE);
    playerCustomView.setContentView(R.layout.mideno_freewheel_confirm_dialog);
    
    View.OnClickListener cn = new View.OnClickListener(){
      public void onClick(View v){
        playerCustomView.cancel();
      }
    };
    playerCustomView.findViewById(R.id.cancel).setOnClickListener(cn);
  }

  private IEventListener adEventHandler = new IEventListener(){
    public void run(IEvent event){
    	EFreeWheelController.this.adEventHandler(event);
    }
  };
  
  /**
   * Builds the ad context and describes the site section and the video asset, using the resolved
   * duration. It registers fwLayout as the ad display and listens for request completion before
   * submitting.
   */
  private void submitAdRequest(){
    isAdRequested = true;
    initAdContext();
    
    EFreeWheelBlock fwBlock = getBlock();
    
    fwContext.setProfile(fwBlock.getProfile(), null, null, null);
    fwContext.setSiteSection (fwBlock.getSiteSection(), (int)Math.random (), 0, fwConstants.ID_TYPE_CUSTOM(), 0);
    fwContext.setVideoAsset(fwBlock.getVideoAsset(), getVideoDuration(), null, fwConstants.VIDEO_ASSET_AUTO_PLAY_TYPE_NONE(), (int)Math.random(), 0, fwConstants.ID_TYPE_CUSTOM(), 0, fwConstants.VIDEO_ASSET_DURATION_TYPE_EXACT());
    
    fwContext.setActivity(mContext);
    fwContext.registerVideoDisplayBase(fwLayout);

    fwContext.addEventListener(fwConstants.EVENT_REQUEST_COMPLETE(),
    		        new IEventListener(){

    	  public void run(IEvent e){
	          String eType = e.getType();
	          // The success flag is read as text; Boolean.valueOf accepts only "true" (any case),
	          // so everything else takes the failure branch.
	          String eSuccess = e.getData().get(fwConstants.INFO_KEY_SUCCESS()).toString();

	          if (fwConstants != null){
	            if (fwConstants.EVENT_REQUEST_COMPLETE().equals(eType) && Boolean.valueOf(eSuccess)){
	              if (LogMgr.isLoggable(Log.INFO)) {
	            	  LogMgr.info(TAG, "Request completed successfully");
	              }

	              handleAdManagerRequestComplete();
	            }else{
	              if (LogMgr.isLoggable(Log.INFO)) {
	            	  LogMgr.info(TAG, "Request failed. Playing main content.");
	              }

	              // Play main content if request failed
	              Handler handler = new Handler(mContext.getMainLooper());
	              // Posted to the main looper so the view changes in prepareAndStartVideo run on
	              // the UI thread.
	              handler.post(new Runnable(){
	                public void run(){
	                  prepareAndStartVideo(false);
	                }
	              });
	            }
	          }
	        }
	    }
    );

    fwContext.submitRequest(3);
  }

  /**
   * Gives FWVideoView the ad context, snapshots the preroll slots and chains slot endings to
   * playNextPreroll. It then starts the first preroll on the UI thread with the content player
   * hidden.
   */
  private void handleAdManagerRequestComplete(){
    if (LogMgr.isLoggable(Log.DEBUG)) {
      Log.d(TAG, "Playing preroll slots");
    }
    
    ((FWVideoView) mVideoView).setFWContext(fwContext);
    fwPrerollSlots = fwContext.getSlotsByTimePositionClass(fwConstants.TIME_POSITION_CLASS_PREROLL());
    
    fwContext.addEventListener(
    		     fwConstants.EVENT_SLOT_ENDED(),
    		     new IEventListener(){
    	
    	  public void run(IEvent e){
          String completedSlotID = (String) e.getData().get(fwConstants.INFO_KEY_CUSTOM_ID());
          ISlot completedSlot = fwContext.getSlotByCustomId(completedSlotID);

          if (LogMgr.isLoggable(Log.DEBUG)) {
            Log.d(TAG, "Completed playing slot: " + completedSlotID);
          }
          
          // Endings of non-preroll slots are ignored; a slot that cannot be looked up still
          // advances the queue.
          if (completedSlot == null || completedSlot.getTimePositionClass() == fwConstants.TIME_POSITION_CLASS_PREROLL()){
            playNextPreroll();
          }
        }
    });
    
	
	Handler handler = new Handler(mContext.getMainLooper());
	handler.post(new Runnable(){
			public void run(){
				videoPlayerLayout.setVisibility(View.GONE);
				playNextPreroll();
			}
		});
  }

  /**
   * Each call consumes one slot. Before a slot plays, the previous ad's tracking is stopped. For
   * two slots A and B: the first call plays A, A's end plays B, and B's end finds the list empty,
   * sets isAdCompleted and starts content. A null list skips straight to content.
   */
  private void playNextPreroll(){
    if (fwPrerollSlots != null){
      if (fwPrerollSlots.size() > 0){
        if(isAdStarted){
          if (LogMgr.isLoggable(Log.DEBUG)) {
            LogMgr.debug(TAG, "Comscore: playNextPreroll Stop ad");
          }

          mComscoreStreamingTag.stop();
        }

        isAdStarted = true;

        ISlot nextSlot = fwPrerollSlots.remove(0);
        if (LogMgr.isLoggable(Log.DEBUG)) {
          Log.d(TAG, "Playing preroll slot: " + nextSlot.getCustomId());
        }
        if (LogMgr.isLoggable(Log.DEBUG)) {
          LogMgr.debug(TAG, "Comscore: playNextPreroll Play ad");
        }
        mComscoreStreamingTag.playVideoAdvertisement();

        nextSlot.play();
      }else{
        if (LogMgr.isLoggable(Log.DEBUG)) {
          LogMgr.debug(TAG, "Finished all prerolls. Starting main content.");
        }

        isAdCompleted = true;

        playMainVideo();
      }
    }else{
      isAdCompleted = true;
      playMainVideo();
    }
  }

  /**
   * Stops ad tracking only if some ad actually started, then hands content start to the UI thread.
   */
  protected void playMainVideo(){
    if(isAdStarted){
      if (LogMgr.isLoggable(Log.DEBUG)) {
        LogMgr.debug(TAG, "Comscore: playMainVideo Stop ad");
      }

      mComscoreStreamingTag.stop();
    }

    if (LogMgr.isLoggable(Log.DEBUG)) {
      LogMgr.debug(TAG, "Starting main video");
    }
    
    Handler handler = new Handler(mContext.getMainLooper());
    
    handler.post(new Runnable(){
    	public void run(){
    		prepareAndStartVideo(false);
    	}
    });
    
  }

  /**
   * Prefers the block's m:ss value, then the player's duration in milliseconds divided by 1000,
   * then 600. For example, a block value of 0 and a player reporting 95000 give 95; a player
   * reporting 0 gives 600.
   */
  private double getVideoDuration(){  
	  
	double duration = getBlock().getVideoDuration();
    if (!(duration > 0)){
      if (mVideoView.getDuration() > 0){
        duration = mVideoView.getDuration() / 1000;
      }else{
        duration = 600;
      }
    }
    
    return duration;
  }

  public void adEventHandler(IEvent event){
    // On an impression, the ad is found by its slot custom id and then by ad id inside that slot.
    // Only the match enables clicks and wires more-info to send a click event to that ad's
    // renderer. The ad surface and overlay are brought above the player.
    if (event.getType() == fwConstants.EVENT_AD_IMPRESSION()){
      String customId = (String) event.getData().get(fwConstants.INFO_KEY_CUSTOM_ID());
      ISlot slot = fwContext.getSlotByCustomId(customId);
      int adId = ((Integer) event.getData().get(fwConstants.INFO_KEY_AD_ID())).intValue();
      Iterator<IAdInstance> iterator = slot.getAdInstances().iterator();
      
      while(iterator.hasNext()){
        IAdInstance adInstance = iterator.next();
        
        if (adInstance.getAdId() != adId)
          continue;
        
        // found the ad instance of this impression
        final IAdInstance theAd = adInstance;
        
        isFWAdClickEnabled = true;
        playerCustomView.findViewById(R.id.moreInfo).setOnClickListener(
			        new View.OnClickListener(){
			          public void onClick(View v){
			            if (isFWAdClickEnabled) {
				            theAd.getRendererController().processEvent(fwConstants.EVENT_AD_CLICK());
				            playerCustomView.cancel();
			            }
			          }
			        }
		    	);

        fwLayout.bringToFront();
        fwPlayerClickDoneLayout.setVisibility(View.VISIBLE);
        fwPlayerClickDoneLayout.bringToFront();
        break;
      }
    } else if (event.getType() == fwConstants.EVENT_AD_IMPRESSION_END()) {
    	
      // Closes any open dialog and disables clicks, so a leftover more-info listener does nothing.
      playerCustomView.cancel();
      isFWAdClickEnabled = false;
    } 
  }

  protected void setTimeViewed(){
	// Publishes seconds viewed under the "videoViewedTime" dictionary key.
	DictMgr.getInstance().setDictValue("videoViewedTime", getTimeViewed());
  }

  protected int getTimeViewed(){
	return mTimeTracker.getSecondsViewed();
  }

  
  	@Override
	public int getVideoPlayerLayout() {
		return R.layout.mediaplayerlayout_freewheel;
	}
  

  @Override
  protected void prepareAndStartVideo(){
    // Redirects the base start call to the ad path; content itself only starts through the false
    // branch.
    prepareAndStartVideo(true);
  }
  
  /**
   * freewheel requires a two step play process
   * (1) set up the paths to the content (ex: ad) videos and request to play
   * (2) play the actual content video assigned to the block
   * @param isFreeWheelAd : true for setting up the ad, false for playing the content video
   */
  private void prepareAndStartVideo(boolean isFreeWheelAd)
  {
    if(isFreeWheelAd)
    {
      if (!isAdRequested){
        submitAdRequest();
      }      
    }else{
    	
      // Captions are attempted only on API 19 and above, and only when a WebVTT URL is set.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      {
        // Contract: we only want to use this Android 4.4 feature on Android 4.4-specific code.
        EFreeWheelBlock block = getBlock();
        String tmpCCSourceString = new String(block.getClosedCaptionWebVttUrl());

        if (tmpCCSourceString.length() > 0)
        {
          LogMgr.info("EFWC", "This version of Android supports Captions, and a captions source was specified.  Set the source.");
          setClosedCaptioningSource(tmpCCSourceString);
        }
        else
        {
          LogMgr.info("EFWC", "This version of Android supports Captions, but no captions source was set");
        }
      }
      else
      {
        LogMgr.info("EFreeWheelController.prepareAndStartVideo(bool)",  "Android 4.4 features NOT SUPPORTED on " + Build.VERSION.SDK_INT + ": Closed Captions WILL NOT APPEAR" );
      }
	  
	  // The content player is shown and raised above the ad surface before the superclass starts
	  // playback.
	  videoPlayerLayout.setVisibility(View.VISIBLE);
	  videoPlayerLayout.bringToFront();
	  super.prepareAndStartVideo();
    }
  }     

  
  // additional classes for using asynch to set closed captions
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void setClosedCaptioningSource(String inCCSourceUrl)
  {
    DownloadClosedCaptioningFile getCCSource = new DownloadClosedCaptioningFile();
    getCCSource.execute(inCCSourceUrl);
    LogMgr.info("EFWC.setCcSrc(...)", "WEBVTT retrieval enqueued as an async task.  Source specified: [" + inCCSourceUrl +"]" );
  }
  
  
  /**
   * doInBackground opens the URL off the UI thread; any exception is logged and null is returned.
   * onPostExecute runs on the UI thread and attaches a non-null stream as an English WebVTT
   * subtitle track.
   */
  private class DownloadClosedCaptioningFile extends AsyncTask<String, Void, InputStream>
  {
    protected InputStream doInBackground(String... params)
    {
      InputStream in = null;
      URL aURL = null;
      String myString = null;
      
      try
      {
        myString = new String(params[0]);
        aURL = new URL(myString);
        in = aURL.openConnection().getInputStream();
        
        LogMgr.info("EFWC.sCCS.dIB(...)", "Queueing a task to retrieve Closed Captions from a URL: [" + myString + "]");
              
        LogMgr.info("EFWC.sCCS.dIB()", " protocol = " +aURL.getProtocol()   +
                                               " authority = "+aURL.getAuthority() +
                                               " host = "     +aURL.getHost()      +
                                               " port = "     +aURL.getPort()      +
                                               " path = "     +aURL.getPath()      +
                                               " query = "    +aURL.getQuery()     +
                                               " filename = " +aURL.getFile()      +
                                               " ref = "      +aURL.getRef()    );
        
      }
      catch (MalformedURLException e)
      {
    	LogMgr.error("EFreeWheelController.setClosedCaptioningSource.doInBackground()", "MalformedURLException ["+e.toString()+"]");
        e.printStackTrace();
      }
      catch (IOException e)
      {
    	LogMgr.error("EFreeWheelController.setClosedCaptioningSource.doInBackground() IOException", "["+e.toString()+"]");
        e.printStackTrace();
      }
      catch (Exception e)
      {
    	LogMgr.error("EFreeWheelController.setClosedCaptioningSource.doInBackground() other Exception", "["+e.toString()+"]");
        e.printStackTrace();
      }
      
      return in;
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onPostExecute(InputStream asyncResult){
      LogMgr.info("EFWC.DCCF.oPE(...)", "async task finished.  Running on UI thread to attach CC to player if available");
      
      if (asyncResult != null){
        mVideoView.addSubtitleSource(asyncResult, MediaFormat.createSubtitleFormat("text/vtt", Locale.ENGLISH.getLanguage()));
        LogMgr.info("EFWC.DCCF.oPE(...)", "Closed Captions attached to player");
      }else{
        LogMgr.info("EFWC.DCCF.oPE()", "CC Input stream was NULL--unable to retrieve subtitles.  No subtitles available for this video");
      }
    }
  }
}
