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

import com.elrevio.binder.ESLifecycleAnnotationDispatcher;
import com.elrevio.managers.LogMgr;

import java.io.File;
import java.util.ArrayList;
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
	private static final String[] INITIALIZER_PACKAGES = { "com.elrevio.initializer" };
	private static final String DEVICE_ID_KEY = "_deviceId";
	private static final long APP_CLOSE_DELAY = 1000 * 60 * 30;

	public enum LaunchStatus { NOT_STARTED, STARTED, FINISHED }

	public static String DEVICE_ID;
	public static int DEFAULT_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	public static boolean DEVICE_DIMENSIONS_SET = false;

	private static AppResource sInstance;
	private static int sWidth;
	private static int sHeight;

	public LaunchStatus mLaunchStatus = LaunchStatus.NOT_STARTED;

	private float mScale = 1;
	private boolean mLaunch = true;
	private boolean mAppPaused;
	private boolean mHasPushEvent;
	private boolean mFromBackButton;
	private boolean mSDCardMounted = true;
	private boolean mOutOfSpace;
	private int mCurrentSelectedNav;
	private int mHistoryCapSize;
	private Activity mCurrentActivity;
	private final Stack<Activity> mHistory = new Stack<Activity>();
	private Handler mHandler;
	private final Runnable mAppCloseTimer = new Runnable() {
		@Override
		public void run() {
			if (mAppPaused) {
				LogMgr.info(TAG, "App left in the background: closing");
				Activity activity = mCurrentActivity;
				clearHistory();
				if (activity != null) {
					activity.finish();
				}
			}
		}
	};

	public static AppResource getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		mHandler = new Handler(Looper.getMainLooper());

		DEVICE_ID = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
		if (TextUtils.isEmpty(DEVICE_ID)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			DEVICE_ID = prefs.getString(DEVICE_ID_KEY, null);
			if (DEVICE_ID == null) {
				DEVICE_ID = UUID.randomUUID().toString();
				prefs.edit().putString(DEVICE_ID_KEY, DEVICE_ID).commit();
			}
		}

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		sWidth = metrics.widthPixels;
		sHeight = metrics.heightPixels;
		mScale = metrics.density;
		DEFAULT_ORIENTATION = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		ESLifecycleAnnotationDispatcher.runAtAppInitialize(INITIALIZER_PACKAGES);
	}

	public void setLaunch(boolean launch) {
		mLaunch = launch;
	}

	public boolean isLaunch() {
		return mLaunch;
	}

	//--- folders ---

	public static String getAppSettingPackageName() {
		return APP_SETTING_PACKAGE;
	}

	public static String getDocumentsPathForFile(String fileName) {
		return new File(getInstance().getFilesDir(), fileName).getPath();
	}

	/** The folder of the app's local databases (<id>.db). */
	public static String getDocumentsAppDir() {
		File dir = new File(getInstance().getFilesDir(), "app");
		dir.mkdirs();
		return dir.getPath();
	}

	public static String getDocumentsAppPathForFile(String fileName) {
		return new File(getDocumentsAppDir(), fileName).getPath();
	}

	public static String getDatabasePath() {
		return getInstance().getDatabasePath("app.db").getParent();
	}

	public static String getDefaultDatabasePathForFile(String fileName) {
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
		File dir = getInstance().getExternalCacheDir();
		return (dir != null ? dir : getInstance().getCacheDir()).getPath();
	}

	public static String getSDCardTmpPath() {
		return getTempDirSDCard();
	}

	public static String getAndroidResourcePath() {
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
		return (int) (dimension * mScale + 0.5f);
	}

	public boolean isAdHocBuild() {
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
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogMgr.error(TAG, e);
			return null;
		}
	}

	public boolean getSupportsAccelerometer() {
		SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		return sensors != null && sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}

	//--- activities, history and timers ---

	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		mCurrentActivity = activity;
	}

	public void onResume() {
		mAppPaused = false;
		mHandler.removeCallbacks(mAppCloseTimer);
	}

	public void onPause() {
		mAppPaused = true;
		startAppCloseTimerTask();
	}

	public boolean isAppPaused() {
		return mAppPaused;
	}

	public void startAppCloseTimerTask() {
		mHandler.removeCallbacks(mAppCloseTimer);
		mHandler.postDelayed(mAppCloseTimer, APP_CLOSE_DELAY);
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

	public int getCurrentSelectedNav() {
		return mCurrentSelectedNav;
	}

	public void setCurrentSelectedNav(int currentSelectedNav) {
		mCurrentSelectedNav = currentSelectedNav;
	}

	/** Keeps an activity that a pushed view switch leaves open behind the new view. */
	public void incrementHistoryStackCounter(Activity activity) {
		mHistory.push(activity);
	}

	public void decrementHistoryStackCounter() {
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
		return mHistoryCapSize > 0 && mHistory.size() >= mHistoryCapSize;
	}

	/** Closes the activities kept by pushed view switches. */
	public void clearHistory() {
		while (!mHistory.isEmpty()) {
			Activity activity = mHistory.pop();
			if (activity != null && activity != mCurrentActivity && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
