/*
 * Hosts one app screen (a "view" of the shared App model) and the layers stacked on it. onCreate
 * builds a root FrameLayout. onResume picks the view id and calls loadView, which turns the top,
 * middle and bottom segments of blocks into controller views in a vertical LinearLayout and then
 * attaches any layers already requested. Controllers registered through addCallbackController are
 * filed under the view or layer id being built, and they receive the activity's lifecycle, result
 * and back-key calls. The back key runs a fixed chain: controllers, top layer, view script, home
 * switch or exit, back block, media controllers, then finish. onDestroy destroys controllers and
 * recycles the bitmaps, drawables and image views handed to it.
 */
package com.elrevio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.thumbnail.ThumbnailMessage;
import com.elrevio.controllers.blocks.AudioPlayerController;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.controllers.blocks.IMediaControlsLayerController;
import com.elrevio.controllers.blocks.UnimplementedController;
import com.elrevio.controllers.blocks.VerticalSizerController;
import com.elrevio.controllers.blocks.VideoController;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.EsInAppBillingMgr;
import com.elrevio.managers.KeyValueChangeMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.PowerMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.VerticalSizerBlock;
import com.elrevio.models.other.App;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.ESView;
import com.elrevio.models.other.Segment;
import com.elrevio.models.other.scripts.ESAction;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.models.other.scripts.SelectPhotoAction;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.other.listener.OnActivityResultListener;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.permissions.ESPermissionsHelper;
import com.elrevio.thirdparty.ai.AIManager;
import com.elrevio.util.AnimUtils;
import com.elrevio.util.AppImage;
import com.elrevio.util.ImageCache;
import com.elrevio.util.ScalingBackgroundBitmapDrawable;
import com.elrevio.util.TemplateExpander;
import com.elrevio.util.Util;
import com.elrevio.views.ESImageView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the permission callback only to pass results on to ESPermissionsHelper. Many fields
 * below are created lazily, so a null field means that feature has not been used yet on this
 * instance, and methods check for that before use.
 */
public class AppViewControllerActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
	private static final String CLASS_TAG = AppViewControllerActivity.class.getSimpleName();

	//Handler What
	public static final int EVENT = 9098800;
	/**
	 * EVENT and APP_EVENT serve as the Handler message codes and also, through String.valueOf, as
	 * the Bundle key that carries the event name. A sender therefore puts the name under the same
	 * number turned into text.
	 */
	public static final int APP_EVENT = 9098801;
	/**
	 * Android id given to the root FrameLayout in onCreate.
	 */
	public static final int MAIN_VIEW_ID = 398049;

	//Photo sources
	public static final int PHOTO_SOURCE_CAMERA = 50001;
	public static final int PHOTO_SOURCE_FACEBOOK = 50002;
	public static final int PHOTO_SOURCE_GALLERY = 50003;

	/**
	 * Handler code that clears the history and restarts the app from the splash screen.
	 */
	private static final int LAUNCH_INT = 9098809;
	/**
	 * Static, so it is shared by every instance. It holds "UNSET" until some instance gets through
	 * onCreate with an App loaded.
	 */
	public static String PACKAGE_NAME = "UNSET";

	/**
	 * Non-null only while addLayer builds a layer's layout. addCallbackController,
	 * removeCallbackController and setBackBlock read it to tell layer controllers from main-view
	 * controllers.
	 */
	private String mAddingLayerViewId;
	/**
	 * Set by the first handleESViewEvent("back"). No code in this class clears it, so after that
	 * onKeyUp no longer routes back presses to the view's back script.
	 */
	private boolean mIgnoreViewBack;
	private boolean mGoToHomePage;
	/**
	 * Once true, every later back key-up is absorbed at the top of onKeyUp. It is set whenever a
	 * back action has started or the activity is finishing. It is cleared only when a back script
	 * hides the video controls layer.
	 */
	private boolean mIgnoreBack;
	/**
	 * Cached by loadView from the view's "orientationChange" handler, so the sensor callback does
	 * not have to query the view on every event.
	 */
	private boolean mHandlesOrientationChangeEvent;
	/**
	 * Makes the orientation script fire only once. It is reset in onResume when the screen is
	 * returned to by the back button.
	 */
	private boolean mOrientationHandled;
	private boolean mIsLandscape;
	private boolean mIsFacebookAuthorization;
	private boolean mIsContainerSet;
	/**
	 * Display rotation captured when the view loads. It picks which angle windows the orientation
	 * listener tests.
	 */
	private int mCurrentRotation;
	protected App app;
	private FrameLayout container;
	private ESView esView;
	private Block mBackBlock;
	private IMediaControlsLayerController mVideoController;
	private AudioPlayerController mAudioPlayerController;
	/**
	 * Held in a Set, so registering the same listener twice still gets one call per result.
	 */
	private Set<OnActivityResultListener> mYouTubeOnActivityResultListenerList;
	private AppViewWrapper appViewWrapper;
	protected String viewId;
	/**
	 * Set through setResultsHandleAction. onActivityResult casts it to SelectPhotoAction for photo
	 * request codes, so it must be one by the time such a result arrives.
	 */
	private ESAction mResultsHandleAction;
	private OrientationEventListener mOrientationEventListener;
	/**
	 * Set by onRestoreInstanceState. It makes the next onResume rebuild the view from the saved id
	 * instead of the intent's, and onResume clears it again.
	 */
	protected boolean redraw = false;
	private HashMap<Integer, Dialog> mDialogMap;
	private KeyValueChangeMgr mKeyValueChangeMgr;
	/**
	 * Ids of the layers in the order they were first added. The last entry is treated as the top
	 * layer. Because the list is copy-on-write, each iterator sees a snapshot, so removeLayer may
	 * run while onResume, onPause or loadView walk it.
	 */
	private CopyOnWriteArrayList<String> mLayersViewIdList;
	/**
	 * Receiver returned by ImageCache.openCache in getImageCacheBusKey. onDestroy closes it.
	 */
	private AbstractBus.Receiver<ThumbnailMessage> mOnCache;

	/**
	 * Holds the controllers created for one view or layer. mLayersByViewId keeps one per id,
	 * including the main view's own entry.
	 */
	public class AppViewLayer {
		AppViewControllerActivity activity = AppViewControllerActivity.this;
		/**
		 * Grows with every createControllersForSegment call, in top, middle, bottom order.
		 * adjustVerticalSizer relies on this order to find a block's neighbours.
		 */
		ArrayList<BlockViewController> mBlockControllers = new ArrayList<BlockViewController>();
		/**
		 * Sizer controllers keyed by the id of the block they resize. They are kept out of
		 * mBlockControllers and are only placed beside their parent block by setLayoutBySegment.
		 */
		HashMap<String, BlockViewController> mSizerControllersByParentBlockId = new HashMap<String, BlockViewController>();

		/**
		 * Returns the renderable controllers for one segment and appends them to
		 * mBlockControllers. A null segment yields an empty list. For blocks [text,
		 * sizer(parent=text), image] the result is [textCtrl, imageCtrl], with the sizer's
		 * controller stored under the text block's id.
		 */
		public ArrayList<BlockViewController> createControllersForSegment(Segment segment) {
			ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();
			if (segment != null) {

				for (Block block : segment.getBlocks()) {

					BlockViewController controller = BlockViewController.getControllerWithBlock(block);
					// The class test is exact, so only UnimplementedController itself is skipped.
					// Blocks with no controller are dropped.
					if ( controller != null && !controller.getClass().equals(UnimplementedController.class)) {
						// VerticalSizerController specific requirements
						if (block.getClass().equals(VerticalSizerBlock.class)) {
							// VerticalSizerBlocks are not rendered, only their corresponding VerticalSizerControllers
							mSizerControllersByParentBlockId.put(((VerticalSizerBlock) block).getParentBlockId(), controller);
						}
						else {
							controllers.add(controller);
						}
					}
				}
			}
			// Appended even when empty, so layer-wide lookups such as getBlockControllersAll see
			// the new controllers at once.
			mBlockControllers.addAll(controllers);
			return controllers;
		}

		public List<BlockViewController> getBlockViewControllers() {
			return mBlockControllers;
		}
	}

	/**
	 * The no-argument Handler takes the looper of the thread that constructs the activity, which
	 * is the main thread. sendHandleWhat and sendHandleMsg therefore let other threads run UI work
	 * here.
	 */
	private final Handler handler = new Handler() {
		AppViewControllerActivity activity = AppViewControllerActivity.this;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LAUNCH_INT) {
				// The current activity is set to null before finishing, so AppResource no longer
				// points at this instance.
				AppResource.getInstance().clearHistory();
				AppResource.getInstance().setCurrentActivity(null);
				activity.startActivity(new Intent(activity, SplashScreenActivity.class));
				activity.finish();
			} else if (msg.what == 1242342) {
				// Low-memory alert with a single dismiss button. It goes through showDialog with
				// the same numeric id, so appViewWrapper tracks it like other dialogs.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5).setIcon(android.R.drawable.ic_dialog_alert).setMessage("low memory warning").setNegativeButton("Okay", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				activity.showDialog(1242342, builder.create());

			} else if (msg.what == EVENT) {
				// The event name is read from the message Bundle under the key "9098800". A
				// message without it hands null to handleESViewEvent.
				activity.handleESViewEvent(msg.getData().getString(String.valueOf(EVENT)));
			} else if (msg.what == APP_EVENT) {
				activity.handleAppEvent(msg.getData().getString(String.valueOf(APP_EVENT)));
			}
		}
	};
	private HashSet<Bitmap> mBitmapToRecycleList;
	private HashSet<ScalingBackgroundBitmapDrawable> mScalingBitmapDrawableToRecycleList;
	private HashMap<String, List<BlockViewController>> mCallbackControllersByViewId;
	private String mBusKey;
	private HashSet<ESImageView> mESImageViewToRecycleList;
	private ViewGroup mCurrentContainer;
	private HashMap<String, AppViewLayer> mLayersByViewId;

	/**
	 * Without an App in AppResource no view can be built, so the activity restarts at the splash
	 * screen and finishes. Everything after this branch, and most methods of the class, assume app
	 * is non-null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = AppResource.getInstance().getApp();
		if (app == null) {
			AppResource.getInstance().clearHistory();
			startActivity(new Intent(this, SplashScreenActivity.class));
			AppResource.getInstance().setCurrentActivity(null);
			finish();
		} else {
			String advancedTargetSDK = app.getAdvancedTargetSDK();
			if (advancedTargetSDK != null) {
				// Done before any view is built, so later platform checks on this process read the
				// overridden target SDK.
				overrideTargetSdk(advancedTargetSDK);
			}

			// create the container - holds the views (each view is represented by a linear layout)
			container = new FrameLayout(this);
			container.setId(MAIN_VIEW_ID);
			LinearLayout.LayoutParams lpMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			container.setLayoutParams(lpMain);
			// Goes through the setContentView override below, which leaves mCurrentContainer null
			// because the group passed is the root container.
			setContentView(container);
			// Created only here. toggleLayer, addLayer, getLayerLayout and
			// getBlockControllersTopLevel read it without a null check, so they depend on onCreate
			// having taken this branch.
			if(mLayersByViewId == null) {
				mLayersByViewId = new HashMap<String, AppViewLayer>();
			}
			if (savedInstanceState != null) {
				// A restored id stops onResume from reading the intent, because it only does so
				// while viewId is null.
				viewId = savedInstanceState.getString("view");
			}
			if (appViewWrapper == null) {
				appViewWrapper = new AppViewWrapper();
			}
			appViewWrapper.onCreate();
			// Created only in this branch. The notify and add listener methods near the end use it
			// unchecked.
			mKeyValueChangeMgr = new KeyValueChangeMgr();


			PACKAGE_NAME = getApplicationContext().getPackageName();
		}
	}

	/**
	 * Overwrites the target SDK field of this process's ApplicationInfo in place. A value such as
	 * "abc" only logs an error and leaves the field unchanged.
	 */
	private void overrideTargetSdk(String advancedTargetSDK) {
		try {
			getApplicationInfo().targetSdkVersion = Integer.parseInt(advancedTargetSDK);
		} catch (NumberFormatException e) {
			LogMgr.error(CLASS_TAG, "Advanced target SDK is not a number. Go to the builder and check: Edit app > Advanced>  Advanced Runtime.");
		}
	}

	/**
	 * Only the controllers filed under the main view id get onStart. Layer controllers are not
	 * visited here, unlike in onResume and onPause.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		appViewWrapper.onStart(this);
		if (mCallbackControllersByViewId != null) {
			List<BlockViewController> controllers = mCallbackControllersByViewId.get(viewId);
			if (controllers != null) {
				for (BlockViewController mCallbackController : controllers) {
					mCallbackController.onStart();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		appViewWrapper.onStop(this);

		if (mCallbackControllersByViewId != null) {
			List<BlockViewController> controllers = mCallbackControllersByViewId.get(viewId);
			if (controllers != null) {
				for (BlockViewController mCallbackController : controllers) {
					if (AIManager.isIris2Device() && (mCallbackController instanceof AudioPlayerController)) {
						continue;
					}

					mCallbackController.onStop();
				}
			}
		}
	}



	/**
	 * On AI devices every touch restarts the dim timer before the normal dispatch runs.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (AIManager.isAiDevice()) {
			PowerMgr.resetDimTimeoutTimer(this);

		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean isPaused() {
		return appViewWrapper.isPaused();
	}

	/**
	 * Covers the controllers of every stored layer, hidden ones and the main view included, plus
	 * one level of sub controllers. finish calls it first.
	 */
	public void removeAllQueryDelegates() {
		Iterator<BlockViewController> controllers = getBlockControllersAll().iterator();
		while (controllers.hasNext()) {
			controllers.next().removeQueryDelegates();
		}
	}

	/**
	 * Runs in order: wrapper resume, becoming the current activity, building the view when none
	 * exists or a redraw is due, tracking, orientation and listeners, super.onResume, forwarding
	 * onResume to the controllers of the view and its layers, postSwitchView scripts, then any
	 * pending push event.
	 */
	@Override
	protected void onResume() {

		if(AIManager.isAiDevice()) {
			PowerMgr.resetDimTimeoutTimer(this);


		}
		appViewWrapper.onResume(this);

		AppResource.getInstance().onResume();
		AppResource.getInstance().setCurrentActivity(this);
		// True on the first resume or after a restore. Later resumes, such as returning from
		// another activity, keep the view already built.
		if(this.viewId == null || redraw) {
			if (!redraw && getIntent() != null) {
				this.viewId = getIntent().getStringExtra("view");
			}
			if(this.viewId != null) {
				// Cleared so addLayer calls made while blocks are being built only record their
				// ids. loadView sets it again and replays them.
				mIsContainerSet = false;
				// set screen off timeout
				if (AIManager.isAiDevice()) {
					PowerMgr.enableScreenOffTimeout(this.viewId);
				}
				loadView(this.viewId);
				if(esView != null){
					//sets the title in the top or status bar
					setTitle(esView.getReportingName());
				}
			} else {
				//No view to show: clear the history and start over from the splash screen
				AppResource.getInstance().clearHistory();
				startActivity(new Intent(this, SplashScreenActivity.class));
				finish();
			}
			// A view is logged only when freshly loaded, not on a redraw. The redraw flag is
			// cleared on both paths.
			if(!redraw) {
				if(esView != null){
					TrackingMgr.getInstance().logView(esView);
				}else{
					redraw = false;
				}
			}
			redraw = false;
			// update tracking data if is back button
			if(AppResource.getInstance().isFromBackButton()){
				if(esView != null){
					TrackingMgr.getInstance().logBack(esView);
				}
				AppResource.getInstance().setIsFromBackButton(false);
				appViewWrapper.setSwitchViewOccurredViewId(null);
			}
		}else{
			// Reached on a resume that keeps the built view. If it came from a back press, the
			// return is logged and mOrientationHandled is reset, so the orientation script may
			// fire again.
			if (AppResource.getInstance().isFromBackButton()) {
				TrackingMgr.getInstance().logBack(esView);
				AppResource.getInstance().setIsFromBackButton(false);
				mOrientationHandled = false;
				appViewWrapper.setSwitchViewOccurredViewId(null);
			}
		}

		// Published as 0 for a landscape view and 1 for portrait.
		int orientation = mIsLandscape ? 0 : 1;
		DictMgr.getInstance().setDictValue("_currentViewOrientation", orientation);

		registerListeners();

		super.onResume();

		//Now that the View is Resumed the Blocks within the view and its layers can call their onResume() methods.
		if (mCallbackControllersByViewId != null) {
			// The first pass handles the main view id, and each later pass takes the next layer
			// id. With viewId "10" and layers ["20","30"] the passes visit 10, 20 and 30. With no
			// layers only one pass runs.
			String currentViewId = viewId;
			Iterator<String> iter = null;
			boolean iterating = false;
			do {
				List<BlockViewController> controllers = mCallbackControllersByViewId.get(currentViewId);
				if ( controllers != null ) {
					Iterator<BlockViewController> controllerIt = controllers.iterator();
					while (controllerIt.hasNext()) {
						BlockViewController mCallbackController = controllerIt.next();
						mCallbackController.onResume();
					}
				}
				if ( mLayersViewIdList != null && mLayersViewIdList.size() > 0 ) {
					if ( iter == null ) {
						iter = mLayersViewIdList.iterator();
					}

					iterating = iter.hasNext();
					if ( iterating ) {
						currentViewId = iter.next();
					}
				}
			} while ( iterating );
		}

		//Run any scheduled postSwitchView scripts that target this view or "back"
		ArrayList<Script> scripts = AppResource.getInstance().getPostSwitchViewScripts(true);
		// A script runs when its postSwitchView attribute equals this view id or is "back", in any
		// case. The whole list is cleared after the pass, whether or not each script matched.
		if ( scripts != null && scripts.size() > 0 ) {
			Iterator<Script> iterScript = scripts.iterator();
			String scriptAttribute = "";
			while ( iterScript.hasNext() ) {
				Script script = iterScript.next();
				scriptAttribute = script.getAttribute("postSwitchView");
				if ( scriptAttribute.equals(viewId) || scriptAttribute.equalsIgnoreCase("back") ){
					script.execIfEnabled(AppViewControllerActivity.this, null);
				}
			}
			//Now that all the interested observers have been notified the list can be cleared
			scripts.clear();
		}

		// A push that arrived earlier is turned into the app's "pushNotification" event once, and
		// the flag is then cleared.
		if(AppResource.getInstance().hasPushEvent()){
			handleAppEvent("pushNotification");
			AppResource.getInstance().setHasPushEvent(false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
 	}

	/**
	 * Saved under "view", the same key read back by onCreate and onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState( Bundle outState) {
		outState.putString("view",viewId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(viewId == null){
			viewId = savedInstanceState.getString("view");
		}
		// Makes onResume rebuild the view with the restored id.
		redraw = true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		ESPermissionsHelper.onRequestPermissionsResultHelper(requestCode, permissions, grantResults);
	}

	/**
	 * Pauses the wrapper and listeners, then forwards onPause to the controllers of the view and
	 * every listed layer. It walks them as onResume does, and calls super.onPause last.
	 */
	@Override
	protected void onPause() {
		appViewWrapper.onPause(this);

		unregisterListeners();

		// When leaving through back, the animations stored in the intent extras under
		// transitionInBack and transitionOutBack are applied to this transition.
		if (AppResource.getInstance().isFromBackButton()) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				overridePendingTransition(extras.getInt("transitionInBack"), (int) extras.get("transitionOutBack"));
			}
		}

		if (mCallbackControllersByViewId != null) {
			String currentViewId = viewId;
			Iterator<String> iter = null;
			boolean iterating = false;
			do {
				List<BlockViewController> controllers = mCallbackControllersByViewId.get(currentViewId);
				if (controllers != null) {
					//Make a copy of the List to prevent trying to remove the items in the blockCallbackList while iterating over it
					List<BlockViewController> controllersListCopy = new ArrayList<BlockViewController>(controllers);
					Iterator<BlockViewController> controllerIt = controllersListCopy.iterator();
					while (controllerIt.hasNext()) {
						BlockViewController mCallbackController = controllerIt.next();
						// As in onStop, audio controllers are skipped when
						// AIManager.isIris2Device() is true.
						if (AIManager.isIris2Device() && (mCallbackController instanceof AudioPlayerController)) {
							continue;
						}
						mCallbackController.onPause();
					}
				}
				if ( mLayersViewIdList !=null && mLayersViewIdList.size() > 0 ) {
					if ( iter == null ) {
						iter = mLayersViewIdList.iterator();
					}

					iterating = iter.hasNext();
					if ( iterating ) {
						currentViewId = iter.next();
					}
				}
			} while ( iterating );
		}

		super.onPause();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return appViewWrapper.onCreateDialog(id);
	}

	/**
	 * On devices where both AIManager checks hold, the audio controller is paused before the
	 * switch is recorded in the wrapper.
	 */
	public void setSwitchViewOccurredViewId(String viewId) {
		if (AIManager.isAiDevice() && AIManager.isIris2Device() && mAudioPlayerController != null) {
			mAudioPlayerController.onPause();
		}

		appViewWrapper.setSwitchViewOccurredViewId(viewId);
	}

	public String getSwitchViewOccurredViewId() {
		return appViewWrapper.getSwitchViewOccurredViewId();
	}


	public boolean isViewInLandscapeMode(){
		return mIsLandscape;
	}

	public String getReportingName(){
		return esView != null ? esView.getReportingName() : "";
	}

	/**
	 * Delegates to the wrapper with the id, so dialogs can be tracked by id.
	 */
	public void showDialog(int id, Dialog dialog) {
		appViewWrapper.showDialog(this, id, dialog);
	}

	public void setIsFacebookLogin(boolean isFacebookLogin){
		mIsFacebookAuthorization = isFacebookLogin;
	}


	public void addActivityResultListenerForYouTube(OnActivityResultListener listener) {
		if ( mYouTubeOnActivityResultListenerList == null ) {
			mYouTubeOnActivityResultListenerList = new HashSet<OnActivityResultListener>();
		}
		mYouTubeOnActivityResultListenerList.add(listener);
	}


	/**
	 * Results are dispatched by request code, and the first matching branch wins. Any other code
	 * goes to the controllers filed under the main view id. Layer controllers get nothing, and
	 * nothing happens if none are registered.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1238 == requestCode) {
			LogMgr.verbose(CLASS_TAG,"Purchase flow result ="+requestCode);
			EsInAppBillingMgr.instance().handleActivityResult(requestCode, resultCode, data);
		} else if (Script.SEND_SMS_REQUEST_CODE == requestCode) {// 1235 requestCode for posting sms result
			handleESViewEvent("textMessageWindowClosed");
		} else if (Script.EMAIL_REQUEST_CODE == requestCode) {//1234 requestCode for posting email result
			handleESViewEvent("emailWindowClosed");
		} else if (Script.SELECT_PHOTO_REQUEST_CODE == requestCode || Script.CAPTURE_PICTURE_REQUEST_CODE == requestCode) { //for saving photo from camera/saving screenshot to photo album
			// A capture result is passed on even without data, while a photo selection needs an
			// Intent. Both are saved through the SelectPhotoAction set beforehand.
			if ((data != null || Script.CAPTURE_PICTURE_REQUEST_CODE == requestCode) ) {
				((SelectPhotoAction)mResultsHandleAction).saveImage(data, requestCode);
			}
		}else if(requestCode == 60035){
			// Results for code 60035 go to the registered listeners. With none registered, the
			// outcome is published under the key YOUTUBE_PLAYER instead.
			if ( mYouTubeOnActivityResultListenerList != null ) {
				Iterator<OnActivityResultListener> iter = mYouTubeOnActivityResultListenerList.iterator();
				while ( iter.hasNext() ) {
					OnActivityResultListener listener = iter.next();
					listener.onActivityResult(requestCode, resultCode, data);
				}
			} else {
				// RESULT_OK (-1) is published as is, and any other result code is published as
				// 100.
				if (resultCode != RESULT_OK) {
					notifyKeyChanged("YOUTUBE_PLAYER", 100);
				} else {
					notifyKeyChanged("YOUTUBE_PLAYER", RESULT_OK);
				}
			}
		} else if(mCallbackControllersByViewId != null){
			List<BlockViewController> controllers = mCallbackControllersByViewId.get(viewId);
			if (controllers != null) {
				for (BlockViewController mCallbackController : controllers) {
					mCallbackController.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}


	/**
	 * Navigation entries are added unless the app hides the menu or uses tabs. In
	 * HONOR_VIEW_MENU_SETTING mode the view must also show app navigation. For example, TAB_BOTTOM
	 * with no extra items and no push notifications returns false, so no menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		boolean addNavigation = app.getMenuNavigation() != App.MENU_NAV.HIDE_MENU && app.getMenuNavigation() != App.MENU_NAV.TAB_BOTTOM && app.getMenuNavigation() != App.MENU_NAV.TAB_TOP
				&& (app.getMenuNavigation() != App.MENU_NAV.HONOR_VIEW_MENU_SETTING || esView.isShowAppNav());

		boolean showMenu = false;
		// Extra view items, navigation or push notifications make the menu worth building, unless
		// the app ignores menu presses. Extra items come from the view's settings only when it has
		// them.
		if ((esView.hasMenuExtraItems() || addNavigation || AppResource.getInstance().getApp().usesPushNotifications()) && !app.ignoreMenuPress()) {
			showMenu = Util.setMenuItems(menu, getResources(), app.getNav().getNavOrderByViewId(viewId), esView.hasMenuExtraItems() ? esView.getSettings() : null, addNavigation);
			super.onCreateOptionsMenu(menu);
		}

		return showMenu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return appViewWrapper.onOptionsItemSelected(this, item);
	}

	public boolean showStatusBar(){
		return esView.showStatusBar();
	}

	/**
	 * Sets esView from the App model and builds the screen. If the id is unknown, esView is left
	 * null and nothing is built or attached.
	 */
	public void loadView(String viewID){
		esView = app.getViewByViewID(viewID);
		
		if (esView == null) {
			// The requested view is not in the App Model: log and return.
			LogMgr.warn(CLASS_TAG, String.format("View Id: [%s] DOES NOT EXIST! Make sure the View wasn't deleted or the correct platform for tablet is selected.", viewId));
		}

		else {

			if(esView.isLandscape()){
				mIsLandscape = true;
				// Until AppResource.DEVICE_DIMENSIONS_SET is true, the deviceLandscapeWidth system
				// value is evaluated through TemplateExpander before layout.
				if(!AppResource.DEVICE_DIMENSIONS_SET){
					TemplateExpander.sys("deviceLandscapeWidth");
				}
			}else{
				mIsLandscape = false;
			}
			
			mHandlesOrientationChangeEvent = esView.handlesEvent("orientationChange");
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// Rotation is read at load time. The orientation listener compares sensor angles
			// against it later.
			mCurrentRotation = wm.getDefaultDisplay().getRotation();

			// The background goes in before the root layout. A FrameLayout draws later children on
			// top, so the background image sits beneath the blocks.
			setLayoutBackground(container, esView);

			if(!showStatusBar()){
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			// Fired before any controller builds its view, so the script's changes are visible to
			// the first layout.
			handleESViewEvent("beforeDraw");

			// Returns null when the view id is unknown or already has an AppViewLayer, and then
			// nothing new is attached.
			LinearLayout rootLayout = getViewLayout(viewID);
			
			if (rootLayout != null) {
				container.addView(rootLayout);
			}

			// From here on, addLayer attaches views instead of only recording ids. The loop below
			// replays the layers requested while the container was not set.
			mIsContainerSet = true;

			if ( mLayersViewIdList != null && mLayersViewIdList.size() > 0 ) {
				Iterator<String> iter = mLayersViewIdList.iterator();
				while ( iter.hasNext() ) {
					// This local viewId hides the field of the same name inside the loop.
					String viewId = iter.next();
					addLayer(viewId);
				}
			}
		}
	}

	/**
	 * Runs in order: key listeners, view drawables, recycle lists, controller onDestroy for every
	 * stored view and layer, cache receiver, then bitmaps on a background thread. super.onDestroy
	 * follows, and the app is exited last when the wrapper asks for it.
	 */
	@Override
	protected void onDestroy() {
		if ( mKeyValueChangeMgr != null ) {
			mKeyValueChangeMgr.clearListeners();
		}

		// Detaches drawables from every view in the tree before the bitmaps behind them are
		// recycled.
		cleanupView(container);

		// Each set is emptied and nulled after use, so a later add* call starts a fresh set.
		if (mScalingBitmapDrawableToRecycleList != null ) {
			Iterator<ScalingBackgroundBitmapDrawable> iter = mScalingBitmapDrawableToRecycleList.iterator();
			while (iter.hasNext()) {
				ScalingBackgroundBitmapDrawable drawable = iter.next();
				if ( drawable != null ) {
					drawable.recycleBitmap();
				}
			}
			mScalingBitmapDrawableToRecycleList.clear();
			mScalingBitmapDrawableToRecycleList = null;
		}
		if ( mESImageViewToRecycleList != null) {
			Iterator<ESImageView> iter = mESImageViewToRecycleList.iterator();
			while (iter.hasNext()) {
				ESImageView esImageView = iter.next();
				if ( esImageView != null ) {
					esImageView.recycle();
				}
			}
			mESImageViewToRecycleList.clear();
			mESImageViewToRecycleList = null;
		}

		if ( mCallbackControllersByViewId != null ) {
		    Iterator<String> iter = mCallbackControllersByViewId.keySet().iterator();
		    while (iter.hasNext()) {
		        String key = iter.next();
		        List<BlockViewController> controllers = mCallbackControllersByViewId.get(key);
		        Iterator<BlockViewController> iterController = controllers.iterator();
		        while (iterController.hasNext()) {
		            BlockViewController controller = iterController.next();
                    controller.onDestroy();
                }
		        controllers.clear();
		    }
		    mCallbackControllersByViewId.clear();
		    mCallbackControllersByViewId = null;
		}

		if ( mDialogMap != null ) {
			mDialogMap.clear();
		}

		if ( mDialogMap != null ) {
			mDialogMap.clear();
		}

		if ( mOnCache != null ) {
			ImageCache.closeCache(mOnCache);
		}

		// Bitmap recycling runs on a new thread, so onDestroy does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if ( mBitmapToRecycleList != null ) {
					Iterator<Bitmap> iter = mBitmapToRecycleList.iterator();
					while (iter.hasNext()) {
						Bitmap bm = iter.next();
						if (bm != null && !bm.isRecycled() ) {
							bm.recycle();
						}
					}
					mBitmapToRecycleList.clear();
					mBitmapToRecycleList = null;
				}
			}
		}).start();

		super.onDestroy();

		// release this static app
		if ( appViewWrapper  != null && appViewWrapper.exitApp() ) {
			AppResource.exitApp();
		}
	}

	public String getCurrentViewReportingName() {
		return esView != null ? esView.getReportingName() : "";
	}

	/**
	 * Walks the layers from newest to oldest and takes the first one whose view is tracked. With
	 * layers [A(tracked), B(untracked)] it returns A's name. With none, it returns the view's
	 * name, or "" when no view is loaded.
	 */
	public String getCurrentLayerOrViewReportingName() {
		String reportingName = null;
		if ( mLayersViewIdList != null) {
			int size = mLayersViewIdList.size();
			for (int i = size - 1 ; i>= 0; i-- ) {
				ESView view = AppResource.getInstance().getViewWithId(mLayersViewIdList.get(i));
				if ( view != null && view.trackLayer() ) {
					reportingName = view.getReportingName();
					break;
				}
			}
		}
		if ( reportingName == null) {
			reportingName = getCurrentViewReportingName();
		}
		return reportingName;
	}

	public boolean isGoToHomePage(){
		return mGoToHomePage;
	}


	/**
	 * Looks only at the newest layer. It returns true when that layer's view lets the user cancel
	 * and removeLayer was asked to hide it. A non-cancellable top layer returns false even if
	 * older layers could be cancelled.
	 */
	public boolean removeLastLayer(){
		boolean isCanceled = false;
		String layerViewId = null;
		if ( mLayersViewIdList != null && mLayersViewIdList.size() > 0 ) {
			layerViewId = mLayersViewIdList.get(mLayersViewIdList.size() - 1);
			ESView layerView = app.getViewByViewID(layerViewId);
			if (layerView != null && layerView.userCanCancel()) {
				removeLayer(layerViewId);
				isCanceled = true;
			}
		}
		return isCanceled;
	}

	/**
	 * Query delegates are removed before finishing. A back-driven finish also decrements
	 * AppResource's history counter.
	 */
	@Override
	public void finish() {
		removeAllQueryDelegates();

		if(AppResource.getInstance().isFromBackButton()){
			AppResource.getInstance().decrementHistoryStackCounter();
		}
		super.finish();
	}

	public void setVideoController(IMediaControlsLayerController videoController){
		mVideoController = videoController;
	}

	public void setAudioController(AudioPlayerController audioController){
		mAudioPlayerController = audioController;
	}

	/**
	 * Back presses are handled on key-up only, since onKeyDown absorbs every back key-down. Each
	 * step below either consumes the key or falls through to the next one.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = false;

		// AI keypad handling comes first and may consume any key.
		if (AIManager.handleIrisKeypadActionUp(this,  event, mAudioPlayerController, mVideoController, viewId)) {
			return true;
		}

		// A home press on an AI device with fewer than two repeats opens IrisHomeActivity, unless
		// this is already the home view. The key counts as consumed whenever a home view id
		// exists.
		if (AIManager.isAiDevice() && KeyEvent.KEYCODE_HOME == keyCode && event.getRepeatCount() < 2 && app != null) {
			String homeScreenViewId = AIManager.getHomeScreenViewId();

			if (!TextUtils.isEmpty(homeScreenViewId)) {
				if (!homeScreenViewId.equalsIgnoreCase(viewId)) {
					startActivity(new Intent(this, IrisHomeActivity.class));
				}
				return true;
			}
		}

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if(mIgnoreBack) {
				return true;
			}
			// Give the controllers of the view and its layers a chance to handle the back press.
			if (mCallbackControllersByViewId != null) {
				// Every controller of the view and of all layers is asked, even after one has
				// claimed the press, so each receives onBackPressed.
				Set<String> keys = mCallbackControllersByViewId.keySet();
				Iterator<String> iter = keys.iterator();
				while (iter.hasNext()) {
					String viewid = iter.next();
					List<BlockViewController> controllers = mCallbackControllersByViewId.get(viewid);
					Iterator<BlockViewController> controllerIt = controllers.iterator();
					while (controllerIt.hasNext()) {
						BlockViewController mCallbackController = controllerIt.next();

						boolean overrideBack = mCallbackController.onBackPressed();
						if (!consumed && overrideBack) {
							consumed = true;
						}
					}
				}
				if (consumed) {
					return true;
				}
			}

			if(removeLastLayer()){
				return true; // layer was popped or is canceled
			}

			AppResource appRes = AppResource.getInstance();
			//DON'T let the user hit back/home on the very first screen of virtualizing mode
			if(!appRes.hasHistory() && AIManager.isAiDevice()){
				return true;
			}

			// Flagged before the script or finish runs, so onPause, finish and the next onResume
			// see a back navigation.
			appRes.setIsFromBackButton(true);

			// The view's back script is used only once, because handleESViewEvent("back") sets
			// mIgnoreViewBack.
			if (!mIgnoreViewBack && handlesESViewEvent("back")) {

				if(mIgnoreBack){
					AppResource.getInstance().setCurrentActivity(null);
					finish();
					return true;
				}


				// Visibility of the controls layer is compared before and after the back script.
				// If the script hid the controls, the next back press is processed normally;
				// otherwise later back presses are absorbed.
				if (mVideoController != null) {
					//mVideoController is not null when the view manages a full screen video controller
					boolean videoControllerWasShowing = mVideoController.isShowingControlsLayer();
					handleESViewEvent("back");
					boolean videoControllerIsShowingAfterCallback = true;
					if (mVideoController != null) {
						videoControllerIsShowingAfterCallback = mVideoController.isShowingControlsLayer();
					}
					if ( videoControllerWasShowing == true && videoControllerIsShowingAfterCallback == false  ) {
						// The controls were hidden by the back event, so the next back should go back
						mIgnoreBack = false;
					} else {
						mIgnoreBack = true;
					}
				}
				else {
					handleESViewEvent("back");
					mIgnoreBack = true;
				}
				return true;
			} else if (!appRes.hasHistory()) {

				// At the root of the history on a view other than home, if the first nav setting
				// handles "switch", that switch runs after 170 ms and this activity finishes.
				// Further back presses are absorbed meanwhile.
				if (viewId != null && !viewId.equals(appRes.getHomePageViewId())) {
					final ArrayList<Setting> settings = app.getNav(null).getSettings();
					if (settings.size() > 0) {
						Setting settingZero = settings.get(0);
						if (settingZero.handlesEvent("switch")) {
							mGoToHomePage = true;
							if (mGoToHomePage) {
								// In tab navigation the first tab is marked as selected, to match
								// the switch.
								if(app.getMenuNavigation() == App.MENU_NAV.TAB_BOTTOM || app.getMenuNavigation() == App.MENU_NAV.TAB_TOP) {
									AppResource.getInstance().setCurrentSelectedNav(0);
								}
							}
							mIgnoreBack = true;
							//Switch to the first nav setting after a short delay
							container.postDelayed(new Runnable() {
								AppViewControllerActivity activity = AppViewControllerActivity.this;

								@Override
								public void run() {
									 // Uses the settings list captured when the key was pressed,
									 // and finishes only if the switch has not already finished
									 // the activity.
									 settings.get(0).handleEvent(activity, "switch", null);
									if (!activity.isFinishing()) {
										finish();
									}
								}
							}, 170);
							return true;
						}

					}

				}
				//no viewId or in home page view
				if (app.showExit()) {
					// The app's showExit setting chooses between an exit dialog and exiting at
					// once.
					showExitDialog();
				} else {
					exitApp();
				}
				return true;
			}

			if(mBackBlock != null){

				// "tapLeft" is tried only when "back" was not handled. Whether either handles it
				// or not, the key is consumed and later back presses are ignored; an unhandled
				// press also finishes.
				if(mBackBlock.handleEvent(this, "back", null) || mBackBlock.handleEvent(this, "tapLeft", null)){
					// the back block handled the event - do nothing else
					mIgnoreBack = true;
					return true;
				} else {
					mIgnoreBack = true;
					AppResource.getInstance().setCurrentActivity(null);
					finish();
					return true;
				}
			}

			if(mVideoController != null){
				// The video controller may consume the key. If it does not, control falls through
				// to finish below.
				if(mVideoController.onKeyUp(keyCode,event)){
					return true;
				}
			}else if (mAudioPlayerController != null) { //Need to announce back button to the AudioPlayerController.
				//Also set the mAudioPlayerController to null since onKeyUp() can get called more than once causing multiple
				//pauses to happen.
				AudioPlayerController tempAudioController = mAudioPlayerController;
				mAudioPlayerController = null;
				// The activity does not finish here. The audio controller's answer decides whether
				// the key was consumed.
				return tempAudioController.handleBackHit();
			}

			// Default end of the chain: ignore further back presses, stop being the current
			// activity and finish.
			mIgnoreBack = true;
			AppResource.getInstance().setCurrentActivity(null);
			finish();
			return true;
		} else if(KeyEvent.KEYCODE_SEARCH == keyCode){
			if(esView != null) {
				// The app's search event is used only when the view does not enable search itself
				// and the event is handled.
				if (!esView.isSearchEnabled() && handleAppEvent("search")) {
					return true;
				} else {
					return super.onKeyUp(keyCode, event);
				}
			} else {
				return super.onKeyUp(keyCode, event);
			}
		} else{
			consumed = super.onKeyUp(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Back key-downs are always consumed so that all back logic runs once in onKeyUp. A long home
	 * press on an AI device is also swallowed when long home presses are disabled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (AIManager.handleIrisKeypadActionDown(this,  event, mAudioPlayerController, mVideoController)) {
			return true;
		}

		if (KeyEvent.KEYCODE_BACK == keyCode ||
				AIManager.isAiDevice() && KeyEvent.KEYCODE_HOME == keyCode && event.isLongPress() && AIManager.isDisableLongHomePress()) {
			// do nothing
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void exitApp() {
		appViewWrapper.exitApp(this);
	}

	private void showExitDialog() {
		appViewWrapper.showExitDialog(this);
	}

	/**
	 * Ignored while a layer is being built, so only main-view blocks can take the back role.
	 */
	public void setBackBlock(Block block){
		// do not set an exit dialog for the layer
		if(mAddingLayerViewId == null) {
			mBackBlock = block;
		}
	}

	/**
	 * Sets the current container. This is useful for app view layers which are added to the current view (not the root container)
	 * or modal dialogs. Layers will add there view to mCurrentContainer when there is a mCurrentContainer value set otherwise they
	 * add them to the root container
	 */
	public void setContentView(ViewGroup viewGroup) {
		super.setContentView(viewGroup);
		if ( viewGroup != null && viewGroup != container ) {
			mCurrentContainer  = viewGroup;
		} else {
			mCurrentContainer  = null;
		}
	}

	/**
	 * Also resets mCurrentContainer to null, so later layers go back into the root container.
	 */
	public void restoreRootContentView() {
		setContentView(container);
	}


	/**
	 * The bus key and cache receiver are created on the first call only. onDestroy closes the
	 * receiver.
	 */
	public String getImageCacheBusKey() {
		if ( mBusKey == null ) {
			mBusKey = ImageCache.getBusKey(this);
			mOnCache = ImageCache.openCache(mBusKey, this);
		}
		return mBusKey;
	}

	public boolean showsStatusBar() {
		return (esView == null) ? false : esView.showStatusBar();
	}

	public void setResultsHandleAction(ESAction action){
		mResultsHandleAction = action;
	}

	/**
	 * Searches every AppViewLayer in mLayersByViewId, which includes the main view's own entry,
	 * and removes the first one whose top-level controllers hold this block. Sub controllers are
	 * not searched.
	 */
	public void removeLayerByBlock(Block block){
		// find the layer that holds a controller for this block
		if ( mLayersViewIdList != null && mLayersViewIdList.size() > 0 ) {
			//Get set of keys from the AppViewLayer
			Iterator<String> iterKeys = mLayersByViewId.keySet().iterator();
			String key = null;
			while ( iterKeys.hasNext() ) {
				key = iterKeys.next();
				AppViewLayer layer = mLayersByViewId.get(key);
				Iterator<BlockViewController> iterControllers = layer.mBlockControllers.iterator();
				while ( iterControllers.hasNext() ) {
					BlockViewController controller = iterControllers.next();
					if (controller.getBlock().equals(block)) {
						removeLayer(key);
						return;
					}
				}
			}
		}
	}

    /**
     * The first call builds the layer through addLayer. Later calls flip its view between GONE and
     * VISIBLE; before showing, sub blocks get beforeDraw and each top-level controller refreshes.
     * The layer's view is found by Integer.parseInt of its id, so layer ids must be decimal
     * integers.
     */
    public void toggleLayer(String viewId) {
    	if (mLayersByViewId.get(viewId) == null) {
    		addLayer(viewId);
    	}
    	else {
    		// toggle layer visibility
			View view = container.findViewById(Integer.parseInt(viewId));
			if (view != null) {
				if (view.getVisibility() == View.GONE) {
					// Before showing the Layer, let's get all the blocks for that layer and have them do their beforeDraw()
					Iterator<BlockViewController> iterControllers = mLayersByViewId.get(viewId).mBlockControllers.iterator();
					while ( iterControllers.hasNext() ) {
						BlockViewController controller = iterControllers.next();
						List<BlockViewController>controllers = controller.getSubBlockControllers();
						Iterator<BlockViewController> iterSubControllers = controllers.iterator();
						 while ( iterSubControllers.hasNext()) {
							 BlockViewController controllerSub = iterSubControllers.next();
							 controllerSub.getBlock().handleEvent(AppViewControllerActivity.this, "beforeDraw", null);
					 	 }
						// Layer controllers should refresh when it is made visible.
						controller.refresh();
					}

					view.setVisibility(View.VISIBLE);
					TrackingMgr.getInstance().logLayer(esView);
	    		}
	    		else {
	    			view.setVisibility(View.GONE);
	    		}
			}
		}
    }
	
	public void addLayer(String viewId){
		addLayer(viewId, null);
	}

	/**
	 * Before the container exists, it only records the id. After that it builds the layer the
	 * first time, or else re-shows the existing view with beforeDraw, refresh, the in-animation
	 * and bringToFront. The id is recorded in both cases.
	 */
	public void addLayer(String viewId, String transition){


		if(mIsContainerSet){

			// Set only around the build, so controllers that register meanwhile are filed under
			// this layer id instead of the main view's.
			mAddingLayerViewId = viewId;
			// Returns null once the layer already has an AppViewLayer, which sends control to the
			// re-show branch.
			LinearLayout layer = getLayerLayout(viewId);

			mAddingLayerViewId = null;

			ViewGroup container;

			// A container set through setContentView, such as a modal view, takes the layer in
			// place of the root container.
			if ( mCurrentContainer == null ) {
				container = this.container;
			} else {
				container = mCurrentContainer;
			}
			ESView layerView = app.getViewByViewID(viewId);

			if (layer != null) {

				// restore size and layout params
				if ( container instanceof RelativeLayout ) {
					RelativeLayout.LayoutParams layoutParams =
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					layer.setLayoutParams(layoutParams);
				}

				// setup the fill if the layer has one
				if (layerView.getFillColor() != 0)
				{
					layer.setBackgroundColor(layerView.getFillColor());
					layer.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							/*
							 * null action to prevent clicks to layers'
							 * background from going through and tripping the
							 * onTap handlers for the views beneath the layer
							 */
						}
					});
				}
				// Before showing the Layer, let's get all the blocks for that layer and have them do their beforeDraw()
				Iterator<BlockViewController> iterControllers = mLayersByViewId.get(viewId).mBlockControllers.iterator();
				while ( iterControllers.hasNext() ) {
					BlockViewController controller = iterControllers.next();
					List<BlockViewController>controllers = controller.getSubBlockControllers();
					Iterator<BlockViewController> iterSubControllers = controllers.iterator();
					while ( iterSubControllers.hasNext()) {
						BlockViewController controllerSub = iterSubControllers.next();
						controllerSub.getBlock().handleEvent(AppViewControllerActivity.this, "beforeDraw", null);
					}
				}
				container.addView(layer);
			} else {
				// Looked up in the chosen container only. If the layer was attached under another
				// container, nothing is re-shown.
				View view = container.findViewById(Integer.parseInt(viewId));
				if (view != null) {
					// reset block controller contents so they repopulate from scratch
					Iterator<BlockViewController> iterControllers = mLayersByViewId.get(viewId).mBlockControllers.iterator();
					while ( iterControllers.hasNext() ) {
						BlockViewController controller = iterControllers.next();
						List<BlockViewController>controllers = controller.getSubBlockControllers();
						Iterator<BlockViewController> iterSubControllers = controllers.iterator();
						while ( iterSubControllers.hasNext()) {
							BlockViewController controllerSub = iterSubControllers.next();
							controllerSub.getBlock().handleEvent(AppViewControllerActivity.this, "beforeDraw", null);
						}
						// Layer controllers should refresh when it is made visible.
						controller.refresh();
					}
					view.setVisibility(View.VISIBLE);
					// Null, "" and "none" all mean no animation.
					if (transition != null && (!transition.equals("") && !transition.equals("none"))) {
						view.startAnimation(AnimUtils.getLayerInAnimation(transition));
					}
					view.bringToFront();
				}
			}
			TrackingMgr.getInstance().logLayer(layerView);
		}

		if ( mLayersViewIdList == null ) {
			mLayersViewIdList = new CopyOnWriteArrayList<String>();
		}
		// Ids are never duplicated. Re-showing a layer keeps its first position in the list rather
		// than moving it to the end.
		if ( !mLayersViewIdList.contains(viewId) ) {
			mLayersViewIdList.add(viewId);
		}
	}


	public boolean removeLayer(String viewId) {
		return removeLayer(viewId, null);
	}

	/**
	 * Hides the layer with GONE instead of detaching it, so its AppViewLayer and controllers
	 * survive and addLayer can show it again. It returns true only when a visible view was hidden
	 * and the list existed. An empty or null id returns false.
	 */
	public boolean removeLayer(String viewId, String transition) {
		boolean isRemoved = false;
		if ( !TextUtils.isEmpty( viewId) ) {
			ViewGroup container;
			if ( mCurrentContainer == null ) {
				container = this.container;
			} else {
				container = mCurrentContainer;
			}
			View view = container.findViewById(Integer.parseInt(viewId));
			// An already hidden or missing view is left alone and the call reports false.
			if (view != null && (view.getVisibility() != View.GONE)) {
				if (transition != null && (!transition.equals("none") && !transition.equals("")) ) {
					view.startAnimation(AnimUtils.getLayerOutAnimation(transition));
				}
				view.setVisibility(View.GONE);
				if ( mLayersViewIdList != null ) {
					mLayersViewIdList.remove(viewId);

					if (mCallbackControllersByViewId != null) {
						List<BlockViewController> controllers = mCallbackControllersByViewId.get(viewId);
						if ( controllers != null) {
							Iterator<BlockViewController> iter = controllers.iterator();
							while ( iter.hasNext() ) {
								BlockViewController mCallbackController = iter.next();
								// Media in the removed layer is stopped. The loop ends at the
								// first media controls controller, and audio controllers before it
								// have their layer stopped.
								if(mCallbackController instanceof IMediaControlsLayerController){
									((VideoController) mCallbackController).stopVideo(); //Stop the controls Layer
									break;
								} else if (mCallbackController instanceof AudioPlayerController) {
									((AudioPlayerController) mCallbackController).stopLayer();
								}
							}
						}
					}

					isRemoved = true;
				}
			}
		}
		return isRemoved;
	}

	
	/**
	 * Passes layer keys from mLayersByViewId to removeLayer and returns true if any call hid a
	 * view. Nothing happens when no layer id is recorded.
	 */
	public boolean removeAllLayers() {
		boolean isRemoved = false;

		if ( mLayersViewIdList != null && mLayersViewIdList.size() != 0) {
			Set<String> keys = mLayersByViewId.keySet();
			Iterator<String> iter = keys.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				//Make sure we do not remove the top view id
				if (key != this.viewId && removeLayer(key)) {
					isRemoved = true;
				}
			}
		}
		return isRemoved;
	}
	
	/**
	 * The three recycle sets hold each object once and ignore null. onDestroy consumes them.
	 */
	public void addBitmapToRecycleList(Bitmap bitmap){
		if (mBitmapToRecycleList == null){
			mBitmapToRecycleList = new HashSet<Bitmap>();
		}
		if (bitmap != null){
			mBitmapToRecycleList.add(bitmap);
		}
	}
	
	public void addESImageViewToRecycleList(ESImageView image){
		if (mESImageViewToRecycleList == null){
			mESImageViewToRecycleList = new HashSet<ESImageView>();
		}
		if (image != null){
			mESImageViewToRecycleList.add(image);
		}
	}
	
	public void addScalingBackgroundDrawableToRecycleList(Drawable drawable){
		if (mScalingBitmapDrawableToRecycleList == null){
			mScalingBitmapDrawableToRecycleList = new HashSet<ScalingBackgroundBitmapDrawable>();
		}
		// The class must match exactly, so subclasses and other drawables are not recorded.
		if (drawable != null && drawable.getClass().equals(ScalingBackgroundBitmapDrawable.class)){
			mScalingBitmapDrawableToRecycleList.add((ScalingBackgroundBitmapDrawable)drawable);
		}
	}
	
	/**
	 * This method will store or add callback controllers to the mCallbackControllersByViewId collection for
	 * the given viewId. The methods onActivityResult, onStart, onStop, onResume, etc will then be called for
	 * any backing callback controllers stored in the list when these methods are invoked from the controlling
	 * AppViewControllerActivity.
	 * @param callbackController
	 */
	public void addCallbackController(BlockViewController callbackController){
		// The key is the layer id while addLayer builds a layer, otherwise the main view id. A
		// controller registered during a layer build for "20" lands under "20", and media
		// controllers there are also flagged as layer controllers.
		List<BlockViewController> controllers = null;
		if (mCallbackControllersByViewId == null) {
			mCallbackControllersByViewId = new HashMap<String,List<BlockViewController>>();
		}

		String storeUnderKey = null;

		// If mAddingLayerViewId is not null then we are adding a layer block controller
		if ( mAddingLayerViewId == null ) {
			// If we are not adding a layer we are adding a top level controller
			storeUnderKey = viewId;
		} else {
			// all controllers belong to this key for layers
			storeUnderKey = mAddingLayerViewId;
		}
		//Media controllers added as part of a layer are flagged as layer controllers.
		if ( mAddingLayerViewId != null && callbackController instanceof IMediaControlsLayerController) {
			((IMediaControlsLayerController) callbackController).setIsLayer(true);
		} else if ( mAddingLayerViewId != null && callbackController instanceof AudioPlayerController) {
			((AudioPlayerController) callbackController).setIsLayer(true);
		}

		//Get the List of callbackControllers stored under the key or create one if necessary
		controllers = mCallbackControllersByViewId.get(storeUnderKey);
		if ( controllers == null ) {
			controllers = new ArrayList<BlockViewController>();
			mCallbackControllersByViewId.put(storeUnderKey, controllers);
		}
		// Duplicates are not filtered, so registering a controller twice gives it every forwarded
		// call twice.
		controllers.add(callbackController);
	}


	/**
	 * Removes the BlockViewController for the current key
	 * @param controller
	 */
	public void removeCallbackController(BlockViewController controller) {
		if ( mCallbackControllersByViewId != null ) {
			String viewId = null;
			// If mAddingLayerViewId is not null then we are adding a layer block controller
			if ( mAddingLayerViewId == null ) {
				// If we are not adding a layer we are adding a top level controller
				viewId = this.viewId;
			} else {
				// all controllers belong to this key for layers
				viewId = mAddingLayerViewId;
			}
			List<BlockViewController> controllers = null;
			if ( viewId != null ) {
				controllers = mCallbackControllersByViewId.get(viewId);

			}
			if (controllers != null) {
				controllers.remove(controller);
			}
		}
	}


	/**
	 * Builds the main view, registers its AppViewLayer in the map, and lets setLayoutBySegment
	 * send beforeDraw to sub blocks.
	 */
	private LinearLayout getViewLayout(String viewId) {

		return getLayerLayout(null, viewId, true);
	}

	/**
	 * Builds a layer with isLayer true, so sub block beforeDraw is left to addLayer.
	 */
	private LinearLayout getLayerLayout(String viewId){
		return getLayerLayout(null, viewId, true, true);
	}

	public LinearLayout getLayerLayout(AppViewLayer appViewLayer, String viewId, boolean addToViewLayersMap) {
		return getLayerLayout(appViewLayer, viewId, addToViewLayersMap, false);
	}

	/**
	 * Returns null when the view is unknown or already has an AppViewLayer. Otherwise it creates
	 * the controllers for the three segments and fills a vertical layout whose Android id is the
	 * parsed view id.
	 */
	public LinearLayout getLayerLayout(AppViewLayer appViewLayer, String viewId, boolean addToViewLayersMap, boolean isLayer) {

		LinearLayout linLayout = null;
		ESView view = AppResource.getInstance().getViewWithId(viewId);
		// If there is an AppViewLayer for the corresponding View then means that it has already been created, so let it be.
		if ( view != null && mLayersByViewId.get(viewId) == null) {
			linLayout = new LinearLayout(this);
			linLayout.setId(Integer.parseInt(viewId));
			linLayout.setOrientation(LinearLayout.VERTICAL);

			if ( appViewLayer == null ) {
				appViewLayer = new AppViewLayer();
			}
			ArrayList<BlockViewController> topControllers = appViewLayer.createControllersForSegment(view.getSegmentByAnchor("top"));
			ArrayList<BlockViewController> middleControllers = appViewLayer.createControllersForSegment(view.getSegmentByAnchor("middle"));
			ArrayList<BlockViewController> bottomControllers = appViewLayer.createControllersForSegment(view.getSegmentByAnchor("bottom"));


			// With addToViewLayersMap false the layer is not registered, so a second call for the
			// same id builds it again.
			if ( addToViewLayersMap ) {
				if ( mLayersByViewId.get(viewId) == null ) {
					mLayersByViewId.put(viewId, appViewLayer);
				}
			}

			// topSegment
			setLayoutBySegment(appViewLayer, linLayout, topControllers, true, -1, isLayer);
			// add middle & bottom
			if (middleControllers.size() > 0) {
				// Middle blocks are inserted after the top blocks, where their weights share the
				// space between top and bottom.
				setLayoutBySegment(appViewLayer, linLayout, middleControllers, false, topControllers.size(), isLayer);
				// add bottom blocks
				setLayoutBySegment(appViewLayer, linLayout, bottomControllers, true, -1, isLayer);
			} else {
				// set bottom segment
				setLayoutBySegment(appViewLayer, linLayout, bottomControllers, true, -1, isLayer);
				// With no middle blocks, an empty weight-1 frame is placed after the top blocks to
				// push the bottom blocks down. Two top and one bottom block give [t1, t2, space,
				// b1].
				int blankSpaceLoc = topControllers.size() > 0 ? topControllers.size() : 0;
				if (blankSpaceLoc > linLayout.getChildCount()) blankSpaceLoc = linLayout.getChildCount();
				FrameLayout space = new FrameLayout(this);
				linLayout.addView(space, blankSpaceLoc, new LinearLayout.LayoutParams(0, 0, 1));
			}

		}

		return linLayout;
	}


	//
	// this is a convenience method for popovers / menus within a view
	//
	public void showPopup(View anchor,View contentView,boolean hasBackground){
		// The three popup methods below delegate to the wrapper, which owns the popup.
		appViewWrapper.showPopup(anchor,contentView, hasBackground);
	}

	public void updatePopupPosition(){
		appViewWrapper.updatePopupPosition();
	}
	
	public void dismissPopup(){
		appViewWrapper.dismissPopup();
	}

	/**
	 * Only top-level controllers of the main view and of the listed layers are hard-refreshed. Sub
	 * controllers are left to their parents.
	 */
	public void refresh(){
		Iterator<BlockViewController> controllers = getBlockControllersTopLevel().iterator();
		while (controllers.hasNext()) {
			BlockViewController controller = controllers.next();
			controller.refreshHard();	//hard refresh to rebuild from datasource
		}
	}

	/**
	 * Refreshes every controller built for the block, across layers and sub controllers. Debug
	 * logging runs only when DEBUG is loggable. An unknown id refreshes nothing.
	 */
	public void refreshBlock(String blockId, Animation animationIn, Animation animationOut) {

		List<BlockViewController> controllers = getControllersForBlock(blockId);

		if (LogMgr.isLoggable(Log.DEBUG)) {
			Block block = AppResource.getInstance().getBlockWithID(blockId);
			if(block != null) {
				LogMgr.debug("Block To Refresh: ", String.format("[(%s)%s]", blockId, block.getName()));
			}
		}
		
		Iterator<BlockViewController> iter = controllers.iterator();
		while (iter.hasNext()) {
			BlockViewController controller = iter.next();
			controller.refresh(animationIn, animationOut, true);

			if (LogMgr.isLoggable(Log.DEBUG)) {
				Block block = AppResource.getInstance().getBlockWithID(blockId);
				if (block != null) {
					LogMgr.debug("Block Refreshed: ", String.format("[(%s)%s]", blockId, block.getName()));
				}
			}
		}

	}
	
	/**
	 * A block may be rendered by several controllers, so this returns all of them in
	 * getBlockControllersAll order, or an empty list.
	 */
	public List<BlockViewController> getControllersForBlock(String blockID) {
		List<BlockViewController> controllers = new ArrayList<BlockViewController>();
		
		Iterator<BlockViewController> iter = getBlockControllersAll().iterator(); 
		while (iter.hasNext()) {
			BlockViewController controller = iter.next();
			if(controller.getBlock().getBlockID().equals(blockID)){
				controllers.add(controller);
			}
		}
		return controllers;
	}
	
	
	/**
	 * Returns the first match only. HashMap iteration order is unspecified, so with several
	 * matches the one picked is not fixed.
	 */
	public BlockViewController getControllerForBlock(String blockID) {
		BlockViewController controller = null;
		
		Iterator<BlockViewController> iter = getBlockControllersAll().iterator(); 
		while (iter.hasNext()) {
			controller = iter.next();
			if(controller.getBlock().getBlockID().equals(blockID)){
				return controller;
			}
		}
		
		return null;
	}

	/**
	 * Finds the container's controller and calls a public replaceBlock on it through reflection.
	 * It tries the form with AnimationDetails first, then the single String form. An exception
	 * thrown inside the first call also leads to the second attempt.
	 */
	public void replaceBlockInContainer(String containerBlockId, String blockId, AnimUtils.AnimationDetails animationDetails) {
		BlockViewController containerController = getControllerForBlock(containerBlockId);
		if (containerController != null) {
			LogMgr.verbose(CLASS_TAG, "Container controller is: " + containerController);
			try {
				Method method = containerController.getClass().getMethod("replaceBlock", String.class, AnimUtils.AnimationDetails.class);
				// if this method exists
				if (method != null) {
					method.invoke(containerController, blockId, animationDetails);
				}
			} catch (Exception e) {
				LogMgr.verbose(CLASS_TAG, "Can't find replaceBlock with signature replaceBlock(String,AnimUtils.AnimDetails)");
				try {
					Method method = containerController.getClass().getMethod("replaceBlock", String.class);
					// if this method exists
					if (method != null) {
						method.invoke(containerController, blockId);
					}
				} catch (Exception e1) {
					LogMgr.verbose(CLASS_TAG, "Can't find replaceBlock with signature replaceBlock(String)");
					LogMgr.warn(CLASS_TAG, "Couldn't set container for " + containerController.getClass().getSimpleName());
				}
			}
		}
	}

	/**
	 * @param sizerController
	 * @param delta
	 */
	public void adjustVerticalSizer(VerticalSizerController sizerController, int delta) {
		// find the layer for the sizer (might be the main layer - if == viewId)
		AppViewLayer layer = getLayerForController(sizerController);
		if (layer != null) {
			VerticalSizerBlock sizer = (VerticalSizerBlock)sizerController.getBlock();
			BlockViewController parentController = getControllerForBlock(sizer.getParentBlockId());
			// exists within a layer
			int pIndex = layer.mBlockControllers.indexOf(parentController); 
			// The parent block needs a neighbour on both sides in the layer's controller order:
			// the north block above and the south block below.
			if (pIndex != 0 && pIndex != layer.mBlockControllers.size() -1) {
				BlockViewController northController = layer.mBlockControllers.get(pIndex -1);
				BlockViewController southController = layer.mBlockControllers.get(pIndex + 1);
				
				View northView = container.findViewById(Integer.parseInt(northController.getBlock().getBlockID()));
				View southView = container.findViewById(Integer.parseInt(southController.getBlock().getBlockID()));
				View parentView = container.findViewById(Integer.parseInt(parentController.getBlock().getBlockID()));
				
				if (delta > 0) {
					// move south
					delta = Math.min(delta, southView.getHeight() - 10);
					if (delta <= 0) return; // nothing to do
				} else {
					// move north
					delta = Math.max(delta, 10 - northView.getHeight());
					if (delta >= 0) return; // nothing to do
				}

				ViewGroup.LayoutParams params = northView.getLayoutParams(); 
				// The north view grows by delta and the parent is shifted by delta; the south view
				// gives up the same height.
				params.height += delta;
				northView.setLayoutParams(params);
				// move the parent view
				parentView.layout(parentView.getLeft(), parentView.getTop() + delta, parentView.getRight(), parentView.getBottom() + delta);
				// update the south view
				params = southView.getLayoutParams(); 
				params.height -= delta;
				southView.setLayoutParams(params);
			}
		}
	}


	/**
	 * Returns false when no view is loaded.
	 */
	public boolean handlesESViewEvent(String eventName) {
		return (esView != null ) ? esView.handlesEvent(eventName) : false;
	}

	
	public boolean handleESViewEvent(String eventName) {
		if ("back".equals(eventName)) {
			// The flag is set even when no view is loaded, so later back presses skip the view's
			// back script either way.
			mIgnoreViewBack = true;
		}
		return (esView != null ) ? esView.handleEvent(this, eventName, null) : false;
	}
	
	public List<Setting> getViewCustomMenus() {
		return (esView != null ) ? esView.getSettings() : null;
	}

	public boolean handleAppEvent(String eventName) {
		return appViewWrapper.handleAppEvent(this, eventName);
	}

	/**
	 * Collects controllers from every stored AppViewLayer, hidden layers and the main view
	 * included, plus one level of sub controllers. Deeper sub controllers are not included.
	 */
	private ArrayList<BlockViewController> getBlockControllersAll(){
		ArrayList<BlockViewController> list = new ArrayList<BlockViewController>();
		if ( mLayersByViewId != null ) {
			Iterator<AppViewLayer> iter = mLayersByViewId.values().iterator();
			while (iter.hasNext()) {
				AppViewLayer layer = iter.next();
				list.addAll(layer.mBlockControllers);

				Iterator<BlockViewController> controllers = layer.mBlockControllers.iterator();
				while (controllers.hasNext()) {
					BlockViewController controller = controllers.next();
					ArrayList<BlockViewController> subList = controller.getSubBlockControllers();
					if (subList != null) {
						list.addAll(subList);
					}
				}
			}
		}
		return list;
	}


	/**
	 * Unlike getBlockControllersAll, this covers only the main view and the layers still in
	 * mLayersViewIdList, without sub controllers.
	 */
	private ArrayList<BlockViewController> getBlockControllersTopLevel(){

		//Collects the top level BlockViewControllers of the view and of every layer view in the list.
		ArrayList<BlockViewController> list = new ArrayList<BlockViewController>();
		// Get the entry w/key = this.viewId in the map and add all the controllers
		AppViewLayer appViewlayer = mLayersByViewId.get(this.viewId);
		if ( appViewlayer != null ) {
			list.addAll(appViewlayer.mBlockControllers);
		}
		//Also add all of lingering layerViewIds BlockViewController List.
		if ( mLayersViewIdList != null ) {
			//Iterate the viewID list and get its corresponding layer entries
			Iterator<String> iter = mLayersViewIdList.iterator();
			while ( iter.hasNext() ) {
				String layerId = iter.next();
				AppViewLayer layer = mLayersByViewId.get(layerId);
				if ( layer != null )
					list.addAll(layer.mBlockControllers);
			}
		}
		return list;
	}

	/**
	 * Runs on a new thread. It creates the orientation listener on first use, enables it only if
	 * the sensor can report orientation, then lets the wrapper register its own listeners.
	 */
	private void registerListeners(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				initOrientationEventListener();
				if (mOrientationEventListener.canDetectOrientation()) {
					mOrientationEventListener.enable();
				}
				appViewWrapper.registerListeners(AppViewControllerActivity.this);
			}
		}).start();
	}

	/**
	 * Only the orientation listener is disabled here, also on a new thread.
	 */
	private void unregisterListeners() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mOrientationEventListener != null) {
					mOrientationEventListener.disable();
				}
			}
		}).start();
	}

	/**
	 * Matches top-level controllers and sizer controllers, so adjustVerticalSizer can find the
	 * sizer's layer.
	 */
	private AppViewLayer getLayerForController(BlockViewController controller) {
		Iterator<AppViewLayer> iter = mLayersByViewId.values().iterator();
		while (iter.hasNext()) {
			AppViewLayer layer = iter.next();
			if (layer.mBlockControllers.contains(controller) || layer.mSizerControllersByParentBlockId.values().contains(controller)) {
				return layer;
			}
		}
		return null;
	}

	/**
	 * A fill colour of 0 means none. A background image is added as an ImageView child so its crop
	 * and gravity can be applied.
	 */
	private void setLayoutBackground(ViewGroup layout, ESView view) {
		if (view != null) {
			// setup the fill if the view has one
			if (view.getFillColor() != 0) {
				layout.setBackgroundColor(view.getFillColor());
			}

			if (!TextUtils.isEmpty(view.getBackgroundImage()) ){

				//Use an ImageView to apply the crop mode and gravity of the background image
				ImageView iv = new ImageView(this);
				AppImage.setCropGravity(iv, view.getBackgroundImage(), view.getBackgroundImageCrop(), view.getBackgroundImageGravity());
				layout.addView(iv);
			}
		}

	}
	/**
	 * Places each controller's view into the layout. Top and bottom blocks get a fixed height,
	 * using the block's default when its height is 0, so a 0 height with default 50 gives 50 px.
	 * Middle blocks get weight 1. It returns the summed fixed height.
	 */
	private int setLayoutBySegment(AppViewLayer appViewLayer, LinearLayout layout, ArrayList<BlockViewController> controllers, boolean isTopOrBottom, int pos, boolean isLayer){
		int height = 0;
		Iterator<BlockViewController> blockIt = controllers.iterator();
		while (blockIt.hasNext()) {
			BlockViewController controller = blockIt.next();
			// The controller builds the view for its block
			View tempView = controller.getView(AppViewControllerActivity.this);
			// Controllers that build no view are skipped, so the layout may have fewer children
			// than there are controllers.
			if (tempView != null) {
				Block block = controller.getBlock();

				if (!isLayer){
					List<BlockViewController>subControllers = controller.getSubBlockControllers();
					if (subControllers != null) {
						Iterator<BlockViewController> subBlockIt = subControllers.iterator();
						while ( subBlockIt.hasNext()) {
							BlockViewController subController = subBlockIt.next();
							subController.getBlock().handleEvent(AppViewControllerActivity.this, "beforeDraw", null);
						}
					}
				}

				// VerticalSizerController specific requirements
				VerticalSizerController sizerController = (VerticalSizerController)appViewLayer.mSizerControllersByParentBlockId.get(block.getBlockID());
				if (sizerController != null) {
					// this is making a big assumption that the sizer's parent (the layout container) is a LinearLayout with HORIZONTAL orientation
					// if the layout configuration ever changes, this needs to change as well
					LinearLayout horizLayout = new LinearLayout(AppViewControllerActivity.this);
					horizLayout.setOrientation(LinearLayout.HORIZONTAL);
                 
					// set the layout params of the parent container to 0 so that the sizer dimension is spent and shrinks the parent container
					horizLayout.addView(tempView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
					horizLayout.addView(sizerController.getView(AppViewControllerActivity.this), new LinearLayout.LayoutParams(sizerController.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));

					// Horizontal padding is cleared on the block view so the sizer sits flush
					// beside it.
					tempView.setPadding(0, tempView.getPaddingTop(), 0, tempView.getPaddingBottom());
					
					tempView = horizLayout;
				}
				
				
				// The id goes on the wrapper row when there is a sizer, so findViewById with a
				// block id returns the row.
				tempView.setId(Integer.parseInt(block.getBlockID()));

				LinearLayout.LayoutParams lps;
				if (isTopOrBottom) {
					int blockHeight = block.getHeight();
					if(blockHeight == 0) {
						blockHeight = block.getDefaultHeight();
					}
					height += blockHeight;
					lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, blockHeight);
				} else {
					lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
				}
				if (pos == -1) {
					layout.addView(tempView, lps);
				} else {
					// The insert index is clamped to the current child count, because skipped
					// views leave fewer children than controllers.
					if (layout.getChildCount() < pos) pos = layout.getChildCount();
					layout.addView(tempView, pos, lps);
				}
			}
		}
		return height;
	}

	/**
	 * Built once per activity. It keeps the esView that was current when first created and fires
	 * that view's orientationChange script at most once per mOrientationHandled reset.
	 */
	private void initOrientationEventListener() {
		if (mOrientationEventListener == null) {
		        
			mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
					ESView esViewRef = esView;
					AppViewControllerActivity activity = AppViewControllerActivity.this;

				private void handleOrientationEvent(){
					mOrientationHandled = true;
					if(esViewRef != null){
						esViewRef.handleEvent(activity, "orientationChange", null);
					}					
				}

				@Override
				public void onOrientationChanged(int orientation) {
					// Every sensor reading is written to _orientation. OrientationEventListener
					// reports -1 when the angle is unknown, which matches none of the windows
					// below.
					DictMgr.getInstance().setDictValue("_orientation", orientation, false);
					if (mHandlesOrientationChangeEvent && !mOrientationHandled) {
						// At rotation 0, a landscape view fires between 56 and 129 degrees and a
						// portrait view between 231 and 305. At any other rotation the window is
						// 326 to 359 or 0 to 39 degrees.
						if (mCurrentRotation == Surface.ROTATION_0) {
							if (mIsLandscape) {
								if (55 < orientation && orientation < 130) {
									handleOrientationEvent();
								}
							} else {
								if (230 < orientation && orientation <= 305) {
									handleOrientationEvent();
								}
							}
						} else {
							if ((325 < orientation && orientation < 360) || (0 <= orientation && orientation < 40)) {
								handleOrientationEvent();
							}
						}
					}
				}
			};
			
		}
	}
	
	/**
	 * Codes not handled in handleMessage are ignored. An empty EVENT or APP_EVENT message carries
	 * no event name.
	 */
	public void sendHandleWhat(int handle){
		handler.sendEmptyMessage(handle);
	}
	
	/**
	 * For EVENT and APP_EVENT, the event name must be in the message data under String.valueOf of
	 * the code.
	 */
	public void sendHandleMsg(Message msg) {
		handler.sendMessage(msg);
	}

	
	/**
	 * Read from esView, so it returns null when the last loadView found no view, even if viewId is
	 * set.
	 */
	public String getCurrentViewId (){
		return (esView != null) ? esView.getViewID() : null;
	}
	
	public ESView getCurrentESView(){
		return esView;
	}
	
	/**
	 * The DS cursor and key listener methods ignore a null key. Like the notifyKeyChanged methods,
	 * they need mKeyValueChangeMgr from onCreate.
	 */
	public void notifyDSCursorChanged(DataSourcePath dsKey, int currentCursor){
		if ( dsKey != null ) {
			mKeyValueChangeMgr.notifyDSCursorChanged(dsKey, currentCursor);
		}
	}
	
	public void notifyDSCursorChanged(DataSourcePath dsKey, int currentCursor, int sectionIndex){
		if ( dsKey != null ) {
			mKeyValueChangeMgr.notifyDSCursorChanged(dsKey, currentCursor, sectionIndex);
		}
	}
	
	public void addDSCursorChangedListener(DataSourcePath dsKey, OnKeyValueChangeListener listener){
		if ( dsKey != null ) {
			mKeyValueChangeMgr.addDSCursorChangedListener(dsKey, listener);
		}
	}

	public void addKeyChangedListener (String key, OnKeyValueChangeListener listener){
		if (key != null ) {
			mKeyValueChangeMgr.addOnKeyValueChangeListener(key, listener);
		}
	}
	
	public void notifyKeyChanged(String key, String newValue){
		mKeyValueChangeMgr.notifyValueChanged(key, newValue);
	}

	public void notifyKeyChanged(String key, int newValue){
		mKeyValueChangeMgr.notifyValueChanged(key, newValue);
	}

	public void notifyKeyChanged(String key, float newValue){
		mKeyValueChangeMgr.notifyValueChanged(key, newValue);
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Walks the whole tree depth first. It clears image drawables of image views and the
	 * background of every view, but leaves the views attached.
	 */
	public static final void cleanupView(View view)
	{
	    if (view == null)
	    {
	        return;
	    }

	    if (view instanceof ImageButton)
	    {
	        ImageButton ib = ((ImageButton)view);
	        ib.setImageDrawable(null);
	    }
	    else if (view instanceof ImageView)
	    {
	        ImageView iv = ((ImageView)view);
	        iv.setImageDrawable(null);
	    }
	    view.setBackgroundDrawable(null);
	    if (view instanceof ViewGroup)
	    {
	        ViewGroup vg = (ViewGroup)view;
	        {
	            int size = vg.getChildCount();
	            for (int i = 0; i < size; i++)
	            {
	                cleanupView(vg.getChildAt(i));
	            }
	        }

	    }
	}

	/**
	 * Reports only whether a media controller has been handed to the activity, not whether it is
	 * playing. onKeyUp nulls the audio controller after passing it a back press.
	 */
	public boolean isPlayingMedia() {
		return mVideoController != null || mAudioPlayerController != null;
	}


}
