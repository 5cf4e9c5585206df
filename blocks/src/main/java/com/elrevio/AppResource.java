/*
 * Sets itself as the process-wide instance in onCreate, fixes the device ID and reads the screen
 * size and density once, then starts the image loader, the annotated initializers and the push
 * wrapper. The parser installs the app model through getApp(attributes). Most lookups of blocks,
 * views and data sources go through that model and return null, or an empty list, while none is
 * loaded. A main-looper handler runs two timers: a view timer that sends the current view a
 * timer-expiration event, and a close timer that onPause starts and onResume cancels. exitApp
 * closes the local databases and resets the model, launch state, history and timers, so the next
 * splash screen loads everything again.
 */
package com.elrevio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.commonsware.cwac.cache.SimpleWebImageCache;
import com.commonsware.cwac.thumbnail.ThumbnailBus;
import com.commonsware.cwac.thumbnail.ThumbnailMessage;
import com.elrevio.binder.ESLifecycleAnnotationDispatcher;
import com.elrevio.datasource.DataSource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.local.LocalDataSource;
import com.elrevio.datasource.local.LocalQueryMgr;
import com.elrevio.datasource.remote.RemoteDataSource;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.App;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.ESView;
import com.elrevio.models.other.EventHandler;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.models.other.scripts.SwitchViewAction;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.thirdparty.urbanairship.UrbanAirshipWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.UUID;

/**
 * The application: the Context every part of the app reaches through getInstance(), the loaded
 * app definition and its data sources, the app's folders, the screen metrics that block sizes
 * scale by, the history of pushed views and the launch state the splash screen works from.
 */
public class AppResource extends Application {

	private static final String TAG = AppResource.class.getSimpleName();

	/** The package of this program's app settings classes (ESPrivateData, ESImageMap). */
	private static final String APP_SETTING_PACKAGE = "com.qualara.android.e.appsettings";
	/**
	 * Packages that ESLifecycleAnnotationDispatcher scans for initializers when onCreate runs.
	 */
	private static final String[] INITIALIZER_PACKAGES = { "com.elrevio.initializer" };
	/**
	 * Default-preferences key for a generated device ID, used only when the system gives no
	 * ANDROID_ID, so the same ID comes back on later starts.
	 */
	private static final String DEVICE_ID_KEY = "_deviceId";
	/**
	 * 1000 × 60 × 30 = 1,800,000 ms, or 30 minutes: how long the app may stay paused before
	 * mAppCloseTimer closes it.
	 */
	private static final long APP_CLOSE_DELAY = 1000 * 60 * 30;

	/**
	 * NOT_STARTED until SplashScreenActivity begins loading, STARTED while its background load
	 * runs, and FINISHED once the definition and local data are in. exitApp and a failed load set
	 * it back to NOT_STARTED.
	 */
	public enum LaunchStatus { NOT_STARTED, STARTED, FINISHED }

	/**
	 * Set in onCreate from ANDROID_ID, or from the stored or newly generated UUID when that is
	 * empty.
	 */
	public static String DEVICE_ID;
	/**
	 * onCreate replaces this with landscape when the device starts in landscape configuration,
	 * otherwise with portrait.
	 */
	public static int DEFAULT_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	public static boolean DEVICE_DIMENSIONS_SET = false;

	/**
	 * Set in onCreate; null before that, so the static helpers that call getInstance() only work
	 * once the Application has been created.
	 */
	private static AppResource sInstance;
	/**
	 * Screen size in pixels, read once in onCreate.
	 */
	private static int sWidth;
	private static int sHeight;

	/**
	 * Public and written directly by SplashScreenActivity while it loads.
	 */
	public LaunchStatus mLaunchStatus = LaunchStatus.NOT_STARTED;

	/**
	 * Display density: pixels per density-independent unit, used by getScaledDimension.
	 */
	private float mScale = 1;
	private App mApp;
	/**
	 * True until the splash screen runs the launch event, which sets it false. exitApp sets it
	 * true again, so a new splash screen launches the app anew.
	 */
	private boolean mLaunch = true;
	/**
	 * Set by onPause and cleared by onResume. The close timer acts only if this is still set when
	 * it fires.
	 */
	private boolean mAppPaused;
	/**
	 * Marks a push notification that arrived when no view could run it, so that a later view can
	 * check hasPushEvent.
	 */
	private boolean mHasPushEvent;
	private boolean mFromBackButton;
	private boolean mSDCardMounted = true;
	private boolean mOutOfSpace;
	/**
	 * Zero means no cap; see isHistoryStackFull.
	 */
	private int mHistoryCapSize;
	private Activity mCurrentActivity;
	/**
	 * Activities left open behind views pushed on top of them; clearHistory finishes them.
	 */
	private final Stack<Activity> mHistory = new Stack<Activity>();
	/**
	 * Stays null until getPostSwitchViewScripts(true) creates it.
	 */
	private ArrayList<Script> mPostSwitchViewScripts;
	/**
	 * Bound to the main looper, so both timers run on the UI thread whatever thread starts them.
	 */
	private Handler mHandler;
	private SimpleWebImageCache<ThumbnailBus, ThumbnailMessage> mCache;
	/**
	 * Posted by startViewTimer. When it fires, it sends a timer-expiration EVENT message to the
	 * current view's activity, and does nothing if the current activity is not a view controller.
	 */
	private final Runnable mViewTimer = new Runnable() {
		@Override
		public void run() {
			AppViewControllerActivity activity = getCurrentAppViewControllerActivity();
			if (activity != null) {
				Message msg = Message.obtain();
				msg.what = AppViewControllerActivity.EVENT;
				Bundle data = new Bundle();
				data.putString(String.valueOf(AppViewControllerActivity.EVENT), EventHandler.TIMER_EXPIRATION);
				msg.setData(data);
				activity.sendHandleMsg(msg);
			}
		}
	};
	/**
	 * Posted by startAppCloseTimerTask. If the app is still paused when it fires, it finishes the
	 * kept history and the current activity, then resets all state through exitApp.
	 */
	private final Runnable mAppCloseTimer = new Runnable() {
		@Override
		public void run() {
			if (mAppPaused) {
				LogMgr.info(TAG, "App left in the background: closing");
				// The activity is captured before clearHistory because clearHistory skips the
				// current activity and exitApp then sets mCurrentActivity to null.
				Activity activity = mCurrentActivity;
				clearHistory();
				if (activity != null) {
					activity.finish();
				}
				exitApp();
			}
		}
	};

	public static AppResource getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that anything started below that calls getInstance() gets this object.
		sInstance = this;
		mHandler = new Handler(Looper.getMainLooper());

		// An empty ANDROID_ID falls back to an ID kept in the default preferences. That ID is
		// generated once as a random UUID and committed, so it stays the same across starts.
		DEVICE_ID = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
		if (TextUtils.isEmpty(DEVICE_ID)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			DEVICE_ID = prefs.getString(DEVICE_ID_KEY, null);
			if (DEVICE_ID == null) {
				DEVICE_ID = UUID.randomUUID().toString();
				prefs.edit().putString(DEVICE_ID_KEY, DEVICE_ID).commit();
			}
		}

		// Width, height and density are captured only here; getWidth, getHeight and
		// getScaledDimension return these values.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		sWidth = metrics.widthPixels;
		sHeight = metrics.heightPixels;
		mScale = metrics.density;
		DEFAULT_ORIENTATION = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		// These run last, after sInstance and the screen metrics are in place.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ESLifecycleAnnotationDispatcher.runAtAppInitialize(INITIALIZER_PACKAGES);
		UrbanAirshipWrapper.getInstance().init(this);
	}

	//--- the app definition ---

	public App getApp() {
		return mApp;
	}

	/** Starts a new app model from the <app> tag's attributes. */
	public App getApp(HashMap<String, String> attributes) {
		mApp = new App(attributes);
		return mApp;
	}

	/**
	 * Leaves the app with no loaded definition: databases closed, launch flags back to their start
	 * values, history and current activity dropped, and both timers cancelled.
	 */
	public static void exitApp() {
		AppResource res = getInstance();
		// Must run before mApp is cleared: getLocalDataSources finds the databases through mApp
		// and returns an empty list without it.
		for (LocalDataSource dataSource : getLocalDataSources()) {
			dataSource.closeDatabase();
		}
		res.mApp = null;
		res.mLaunchStatus = LaunchStatus.NOT_STARTED;
		res.mLaunch = true;
		// Drops the history without finishing its activities; the close timer calls clearHistory
		// first for that.
		res.mHistory.clear();
		res.mCurrentActivity = null;
		res.mHandler.removeCallbacks(res.mViewTimer);
		res.mHandler.removeCallbacks(res.mAppCloseTimer);
	}

	public void setLaunch(boolean launch) {
		mLaunch = launch;
	}

	public boolean isLaunch() {
		return mLaunch;
	}

	/**
	 * These lookups return null when no app is loaded, and also when the model has no match.
	 */
	public Block getBlockWithID(String blockID) {
		return mApp == null ? null : mApp.getBlockByBlockID(blockID);
	}

	public Block getBlockWithName(String name) {
		return mApp == null ? null : mApp.getBlockByName(name);
	}

	public ESView getViewWithId(String viewID) {
		return mApp == null ? null : mApp.getViewByViewID(viewID);
	}

	public String getViewIdByViewName(String viewName) {
		ESView view = mApp == null ? null : mApp.getViewByName(viewName);
		return view == null ? null : view.getViewID();
	}

	/** The view that the first navigation section switches to. */
	public String getHomePageViewId() {
		if (mApp != null) {
			ArrayList<Setting> settings = mApp.getNav(null).getSettings();
			if (settings.size() > 0) {
				ArrayList<Script> scripts = settings.get(0).getEventMap().get("switch");
				if (scripts != null) {
					for (Script script : scripts) {
						if (script instanceof SwitchViewAction) {
							return script.getAttribute("view");
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Runs an app event on the current view's activity through its handler, so it can be called
	 * from any thread. A push notification that finds no view is kept for the next view to run.
	 */
	public void handleAppEventUsingHandler(String eventName) {
		// The message stores the event name under String.valueOf(APP_EVENT), the same constant as
		// its what field. When there is no view, events other than a push notification are only
		// logged.
		AppViewControllerActivity activity = getCurrentAppViewControllerActivity();
		if (activity != null) {
			Message msg = Message.obtain();
			msg.what = AppViewControllerActivity.APP_EVENT;
			Bundle data = new Bundle();
			data.putString(String.valueOf(AppViewControllerActivity.APP_EVENT), eventName);
			msg.setData(data);
			activity.sendHandleMsg(msg);
		} else if (EventHandler.PUSH_NOTIFICATION.equals(eventName)) {
			setHasPushEvent(true);
		} else {
			LogMgr.warn(TAG, "No view to handle app event " + eventName);
		}
	}

	public void addPostSwitchViewScript(Script script) {
		getPostSwitchViewScripts(true).add(script);
	}

	/**
	 * With create false this can return null, so read-only callers must check for that.
	 */
	public ArrayList<Script> getPostSwitchViewScripts(boolean create) {
		if (mPostSwitchViewScripts == null && create) {
			mPostSwitchViewScripts = new ArrayList<Script>();
		}
		return mPostSwitchViewScripts;
	}

	//--- data sources ---

	public static DataSource getDataSourceByID(String dataSourceID) {
		// Null when no app is loaded or the ID is null; otherwise a map lookup, so an unknown ID
		// also gives null.
		App app = getInstance().mApp;
		return (app == null || dataSourceID == null) ? null : app.getDataSources().get(dataSourceID);
	}

	/**
	 * A linear scan over the data sources. When names repeat, the first match in the map's
	 * iteration order wins.
	 */
	public static DataSource getDataSourceByName(String name) {
		App app = getInstance().mApp;
		if (app != null && name != null) {
			for (DataSource dataSource : app.getDataSources().values()) {
				if (name.equals(dataSource.getName())) {
					return dataSource;
				}
			}
		}
		return null;
	}

	/** The path's database is a data source ID, or a name when it could not be resolved. */
	public static DataSource getDataSourceWithDataSourcePath(DataSourcePath path) {
		// Example: a path whose database is "news" first looks for a source with ID "news", and
		// only when none exists looks for one named "news".
		DataSource dataSource = getDataSourceByID(path.getDatabase());
		return dataSource != null ? dataSource : getDataSourceByName(path.getDatabase());
	}

	/**
	 * Falls back to the path's own database string when no source matches.
	 */
	public static String getDatabaseNameForDataSourcePath(DataSourcePath path) {
		DataSource dataSource = getDataSourceWithDataSourcePath(path);
		return dataSource != null ? dataSource.getName() : path.getDatabase();
	}

	public static QueryMgr getQueryMgrWithDataSourcePath(DataSourcePath path) {
		// A null path or an unresolved source logs a warning and gives null; otherwise the source
		// picks the query manager for the path's table.
		DataSource dataSource = path == null ? null : getDataSourceWithDataSourcePath(path);
		if (dataSource == null) {
			LogMgr.warn(TAG, "No data source for " + (path == null ? null : path.getDescription()));
			return null;
		}
		return dataSource.getQueryMgrWithTableName(path.getTable());
	}

	/**
	 * Null both when no query manager is found and when the one found belongs to a non-local
	 * source.
	 */
	public static LocalQueryMgr getLocalQueryMgrWithDataSourcePath(DataSourcePath path) {
		QueryMgr queryMgr = getQueryMgrWithDataSourcePath(path);
		return queryMgr instanceof LocalQueryMgr ? (LocalQueryMgr) queryMgr : null;
	}

	/**
	 * Builds a new list on each call; the list is empty when no app is loaded.
	 */
	public static ArrayList<LocalDataSource> getLocalDataSources() {
		ArrayList<LocalDataSource> list = new ArrayList<LocalDataSource>();
		App app = getInstance().mApp;
		if (app != null) {
			for (DataSource dataSource : app.getDataSources().values()) {
				if (dataSource instanceof LocalDataSource) {
					list.add((LocalDataSource) dataSource);
				}
			}
		}
		return list;
	}

	/**
	 * Builds a new list of the remote sources on each call, empty when no app is loaded.
	 */
	public static ArrayList<RemoteDataSource> getRemoteDataSource() {
		ArrayList<RemoteDataSource> list = new ArrayList<RemoteDataSource>();
		App app = getInstance().mApp;
		if (app != null) {
			for (DataSource dataSource : app.getDataSources().values()) {
				if (dataSource instanceof RemoteDataSource) {
					list.add((RemoteDataSource) dataSource);
				}
			}
		}
		return list;
	}

	/** Tells the current view's listeners the new-results count of a data source table. */
	public void setUpdatedBadge(String key, int count) {
		// Dropped when the current activity is not a view controller.
		AppViewControllerActivity activity = getCurrentAppViewControllerActivity();
		if (activity != null) {
			activity.notifyKeyChanged(key, count);
		}
	}

	/** The image cache that list and gallery cells load remote images through. */
	public SimpleWebImageCache<ThumbnailBus, ThumbnailMessage> getCache() {
		// Created on first use, backed by an "images" folder under the cache directory; one
		// instance is shared from then on.
		if (mCache == null) {
			mCache = new SimpleWebImageCache<ThumbnailBus, ThumbnailMessage>(new File(getCacheDir(), "images"), new ThumbnailBus());
		}
		return mCache;
	}

	//--- folders ---

	public static String getAppSettingPackageName() {
		return APP_SETTING_PACKAGE;
	}

	public static String getDocumentsPathForFile(String fileName) {
		// Joins the files directory and the name; no folder is created.
		return new File(getInstance().getFilesDir(), fileName).getPath();
	}

	/** The folder of the app's local databases (<id>.db). */
	public static String getDocumentsAppDir() {
		// mkdirs runs on every call, so the folder exists before a path inside it is returned.
		File dir = new File(getInstance().getFilesDir(), "app");
		dir.mkdirs();
		return dir.getPath();
	}

	public static String getDocumentsAppPathForFile(String fileName) {
		return new File(getDocumentsAppDir(), fileName).getPath();
	}

	public static String getDatabasePath() {
		// The parent of where a database named app.db would be placed, which is the platform's
		// databases folder.
		return getInstance().getDatabasePath("app.db").getParent();
	}

	public static String getDefaultDatabasePathForFile(String fileName) {
		// Creates the databases folder when it is missing, so the returned path can be opened at
		// once.
		File file = getInstance().getDatabasePath(fileName);
		file.getParentFile().mkdirs();
		return file.getPath();
	}

	/** Ends with a separator. */
	public static String getTempDir() {
		return getInstance().getCacheDir().getPath() + "/";
	}

	public static String getTempPathForFile(String fileName) {
		return getTempDir() + fileName;
	}

	public static String getTempDirSDCard() {
		// The external cache folder, or the internal one when getExternalCacheDir returns null.
		// Unlike getTempDir, the result has no trailing separator.
		File dir = getInstance().getExternalCacheDir();
		return (dir != null ? dir : getInstance().getCacheDir()).getPath();
	}

	public static String getSDCardTmpPath() {
		return getTempDirSDCard();
	}

	public static String getAndroidResourcePath() {
		// Prefix of android.resource URIs for this package.
		return "android.resource://" + getInstance().getPackageName();
	}

	public void setIsSDCardMounted(boolean mounted) {
		mSDCardMounted = mounted;
	}

	public void setIsOutOfSpace(boolean outOfSpace) {
		mOutOfSpace = outOfSpace;
	}

	public boolean isOutOfSpace() {
		return mOutOfSpace;
	}

	//--- device and build ---

	public static int getWidth() {
		return sWidth;
	}

	public int getHeight() {
		return sHeight;
	}

	public float getScale() {
		return mScale;
	}

	/** A size given in the app definition (density-independent) in pixels. */
	public int getScaledDimension(int dimension) {
		// Rounds to the nearest pixel. With density 1.5, 10 gives (int)(15.0 + 0.5) = 15, and 11
		// gives (int)(16.5 + 0.5) = 17.
		return (int) (dimension * mScale + 0.5f);
	}

	public boolean isAdHocBuild() {
		// True when the debuggable flag is set in the application info.
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public String getAppVersion() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public String getAppBuild() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	private PackageInfo getPackageInfo() {
		// NameNotFoundException is logged and gives null, which the version getters turn into an
		// empty string.
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogMgr.error(TAG, e);
			return null;
		}
	}

	public String getAppID() {
		return mApp == null ? "" : mApp.getAppID();
	}

	public String getCurrentViewReportingName() {
		AppViewControllerActivity activity = getCurrentAppViewControllerActivity();
		return activity == null ? "" : activity.getCurrentViewReportingName();
	}

	public String getCurrentLayerOrViewReportingName() {
		AppViewControllerActivity activity = getCurrentAppViewControllerActivity();
		return activity == null ? "" : activity.getCurrentLayerOrViewReportingName();
	}

	public String getPushProtocol() {
		// The app definition's pushType attribute, or null when no app is loaded.
		return mApp == null ? null : mApp.getAttribute("pushType");
	}

	public boolean getSupportsAccelerometer() {
		SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// False when there is no sensor service or no default accelerometer.
		return sensors != null && sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}

	//--- activities, history and timers ---

	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		mCurrentActivity = activity;
	}

	public AppViewControllerActivity getCurrentAppViewControllerActivity() {
		// Null when the current activity is not a view controller, for example the splash screen.
		return mCurrentActivity instanceof AppViewControllerActivity ? (AppViewControllerActivity) mCurrentActivity : null;
	}

	public void onResume() {
		// Clearing the pause flag and removing the pending close keeps the app running when it
		// returns within the delay.
		mAppPaused = false;
		mHandler.removeCallbacks(mAppCloseTimer);
	}

	public void onPause() {
		mAppPaused = true;
		// When the app's audio plays in the background, no close timer starts; with no app loaded
		// the timer always starts.
		if (mApp == null || !mApp.isAudioPlaysInBackground()) {
			startAppCloseTimerTask();
		}
	}

	public boolean isAppPaused() {
		return mAppPaused;
	}

	public void startAppCloseTimerTask() {
		// Removing first means a repeated pause restarts the 30-minute delay instead of queuing a
		// second close.
		mHandler.removeCallbacks(mAppCloseTimer);
		mHandler.postDelayed(mAppCloseTimer, APP_CLOSE_DELAY);
	}

	/** Fires the current view's timerExpiration event after the given seconds. */
	public void startViewTimer(long seconds) {
		// Only one view timer is pending at a time, and a new start replaces the old one. Example:
		// startViewTimer(5) fires 5000 ms later.
		mHandler.removeCallbacks(mViewTimer);
		mHandler.postDelayed(mViewTimer, seconds * 1000);
	}

	public void cancelViewTimer() {
		mHandler.removeCallbacks(mViewTimer);
	}

	public boolean hasPushEvent() {
		return mHasPushEvent;
	}

	public void setHasPushEvent(boolean hasPushEvent) {
		mHasPushEvent = hasPushEvent;
	}

	public boolean isFromBackButton() {
		return mFromBackButton;
	}

	public void setIsFromBackButton(boolean fromBackButton) {
		mFromBackButton = fromBackButton;
	}

	/** The selected tab, kept in the dictionary where tab_select puts it; -1 before any. */
	public int getCurrentSelectedNav() {
		// The index is stored as a string under the same dictionary key that setCurrentSelectedNav
		// writes.
		String index = DictMgr.getInstance().getDictValueForKey(DictMgr.TAB_SELECTED_INDEX_KEY);
		return index == null ? -1 : Integer.parseInt(index);
	}

	public void setCurrentSelectedNav(int currentSelectedNav) {
		DictMgr.getInstance().setDictValue(DictMgr.TAB_SELECTED_INDEX_KEY, currentSelectedNav);
	}

	/** Keeps an activity that a pushed view switch leaves open behind the new view. */
	public void incrementHistoryStackCounter(Activity activity) {
		mHistory.push(activity);
	}

	public void decrementHistoryStackCounter() {
		// Popping an empty stack is skipped rather than throwing EmptyStackException.
		if (!mHistory.isEmpty()) {
			mHistory.pop();
		}
	}

	public boolean hasHistory() {
		return !mHistory.isEmpty();
	}

	public Stack<Activity> getHistory() {
		return mHistory;
	}

	/** 0 means no cap. */
	public void setHistoryCapSize(int capSize) {
		mHistoryCapSize = capSize;
	}

	public boolean isHistoryStackFull() {
		// Example: with a cap of 3 the stack counts as full at 3 or more entries; with a cap of 0
		// it is never full.
		return mHistoryCapSize > 0 && mHistory.size() >= mHistoryCapSize;
	}

	/** Closes the activities kept by pushed view switches. */
	public void clearHistory() {
		// Pops every entry and finishes those still open, skipping the current activity so the
		// caller decides about it; the stack always ends empty.
		while (!mHistory.isEmpty()) {
			Activity activity = mHistory.pop();
			if (activity != null && activity != mCurrentActivity && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
