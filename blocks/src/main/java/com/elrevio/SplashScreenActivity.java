/*
 * onCreate either reuses a loaded app or starts loadInBackground, which runs load on a worker
 * thread and posts onLoaded back to the UI thread when load succeeds. load parses the definition,
 * may divert to an expansion-file download whose result comes back through mHandler, and otherwise
 * installs and opens the local data. AppResource.mLaunchStatus, shared with other instances, keeps
 * the load from starting twice. onLoaded either shows the push opt-in dialog or runs the launch
 * event. Failures end in showMessage, which closes the screen once the user confirms.
 */
package com.elrevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrevio.datasource.local.LocalDataSource;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.DownloadMgr;
import com.elrevio.managers.EsInAppBillingMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.ObbMgr;
import com.elrevio.managers.SqlUpdateMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.managers.UpdateMgr;
import com.elrevio.models.other.App;
import com.elrevio.models.other.EventHandler;
import com.elrevio.models.parsers.AppParser;
import com.elrevio.other.c2dm.PushNotificationManager;
import com.elrevio.thirdparty.urbanairship.UrbanAirshipWrapper;

import java.io.File;
import java.io.IOException;

/**
 * The launcher. Loads the app definition (app.json, then app.xml) and the local data off the UI
 * thread, starts tracking and billing, asks once for push notifications when the app uses them,
 * and then runs the app's launch event, whose view_change opens the first view.
 */
public class SplashScreenActivity extends Activity {

	private static final String TAG = SplashScreenActivity.class.getSimpleName();
	/**
	 * While this default-preferences key is absent, onLoaded shows a push dialog instead of
	 * running the launch event.
	 */
	private static final String PUSH_PREFERENCE = "push_notification";

	private String mSwitchViewOccurredViewId;
	private DownloadMgr mDownloadMgr;

	/** Download results of the expansion file: 55 done (arg1 1 for a patch), 53 failed ("msg"). */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 55) {
				LogMgr.info(TAG, msg.arg1 == 1 ? "Expansion patch downloaded" : "Expansion file downloaded");
				// A finished download runs the whole load again, which checks the file once more.
				loadInBackground();
			} else if (msg.what == 53) {
				showMessage(getString(R.string.expansion_download_failed), msg.getData().getString("msg"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		ImageView loading = (ImageView) findViewById(R.id.splash_loading_img);
		if (loading.getDrawable() instanceof AnimationDrawable) {
			((AnimationDrawable) loading.getDrawable()).start();
		}

		AppResource res = AppResource.getInstance();
		res.setCurrentActivity(this);
		DictMgr dict = DictMgr.getInstance();
		dict.setDictValue(DictMgr.SPLASH_SCREEN_STARTED, "true");
		dict.setDictValue(DictMgr.DEVICE_IDENTIFIER_DICT_KEY, AppResource.DEVICE_ID);

		Bundle extras = getIntent().getExtras();
		// A start from a notification carries a message and its JSON. Both go into the dictionary,
		// and the push flag is set just as handleAppEventUsingHandler sets it.
		if (extras != null && extras.containsKey("pushNotificationEvent")) {
			dict.setDictValue(DictMgr.PUSH_NOTIFICATION_MSG, extras.getString("pushNotificationEvent"));
			dict.setDictValue(DictMgr.PUSH_NOTIFICATION_JSON, extras.getString(DictMgr.PUSH_NOTIFICATION_JSON));
			res.setHasPushEvent(true);
		}

		// A loaded app that has not yet run its launch event goes straight to onLoaded. A running
		// app only closes this screen. Otherwise a load starts, unless one is already STARTED, so
		// a second splash screen does not load twice.
		if (res.getApp() != null && res.mLaunchStatus == AppResource.LaunchStatus.FINISHED) {
			if (res.isLaunch()) {
				onLoaded();
			} else {
				// the app is running (opened from a notification): go back to it
				finish();
			}
		} else if (res.mLaunchStatus != AppResource.LaunchStatus.STARTED) {
			loadInBackground();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the current activity only while it still points here, so a view opened meanwhile
		// keeps its place.
		if (AppResource.getInstance().getCurrentActivity() == this) {
			AppResource.getInstance().setCurrentActivity(null);
		}
		super.onDestroy();
	}

	private void loadInBackground() {
		// Set to STARTED before the thread starts, so another splash screen created meanwhile will
		// not start a second load.
		AppResource.getInstance().mLaunchStatus = AppResource.LaunchStatus.STARTED;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean loaded = load();
				// onLoaded works with views and dialogs, so it is posted to the UI thread. A false
				// result has already shown its message or started a download.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loaded) {
							onLoaded();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Parses the definition and opens its data. False when the start must stop here: a parse error
	 * (shown with its line) or an expansion file that is being downloaded first.
	 */
	private boolean load() {
		AppResource res = AppResource.getInstance();
		AppParser.parseAppJson(true);
		AppParser.parseXML(res);
		// The model the parsers built is read back through AppResource.
		final App app = res.getApp();
		if (AppParser.hadParseError() || app == null) {
			// Reset to NOT_STARTED so that a later splash screen tries again.
			res.mLaunchStatus = AppResource.LaunchStatus.NOT_STARTED;
			LogMgr.error(TAG, "App definition not loaded, parse error at line " + AppParser.getErrorLineNumber());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMessage(getString(R.string.parse_error_title),
							getString(R.string.parse_error_msg, AppParser.getErrorLineNumber()));
				}
			});
			return false;
		}
		// The app identifier falls back to the package name when the definition gives none.
		DictMgr.getInstance().setDictValue("_appIdentifier", TextUtils.isEmpty(res.getAppID()) ? getPackageName() : res.getAppID());

		if (app.usesExpansionFile() && !new File(ObbMgr.getInstance().getLocalObbPath()).exists()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// DownloadMgr is built on the UI thread with mHandler, which receives its
					// result codes.
					mDownloadMgr = new DownloadMgr(SplashScreenActivity.this, mHandler);
					mDownloadMgr.registerReceiver(SplashScreenActivity.this);
					mDownloadMgr.downloadObb(false);
				}
			});
			res.mLaunchStatus = AppResource.LaunchStatus.NOT_STARTED;
			return false;
		}

		loadLocalData(res);
		res.mLaunchStatus = AppResource.LaunchStatus.FINISHED;
		return true;
	}

	/**
	 * Installs the databases shipped in assets/db once per app version, restores the saved
	 * preferences, opens the local data sources and queues their updates.
	 */
	private void loadLocalData(AppResource res) {
		UpdateMgr updateMgr = UpdateMgr.getInstance();
		try {
			// A marker file named after the version string in the files folder. While it is
			// missing, updateVersion runs, and the file is then created so later starts of the
			// same version skip this step.
			File versionFile = new File(AppResource.getDocumentsPathForFile(res.getAppVersion()));
			if (!versionFile.exists()) {
				updateMgr.updateVersion();
				versionFile.createNewFile();
			}
		} catch (IOException e) {
			// A failed marker write is recorded as being out of space.
			LogMgr.error(TAG, e);
			res.setIsOutOfSpace(true);
		}
		DictMgr.getInstance().loadPreferences();
		updateMgr.installOptionalUpdates();
		for (LocalDataSource dataSource : AppResource.getLocalDataSources()) {
			// Only databases already on disk are opened here.
			if (new File(dataSource.getDatabasePath()).exists()) {
				dataSource.openDatabase();
			}
		}
		// Short-circuit: required updates are queued only when no required download was queued,
		// and either result starts the update chain.
		if (updateMgr.queueRequiredDownloads() || updateMgr.queueRequiredUpdates()) {
			updateMgr.startNextUpdate();
		}
		updateMgr.startOptionalUpdateTimer();
		if (SqlUpdateMgr.getInstance().queueUpdates()) {
			SqlUpdateMgr.getInstance().startNextUpdate();
		}
	}

	/** Tracking and billing start, then the push opt-in or the launch event. */
	private void onLoaded() {
		// The background load can end after this screen has closed, and then nothing runs.
		if (isFinishing()) {
			return;
		}
		App app = AppResource.getInstance().getApp();
		TrackingMgr.getInstance().logLaunch();
		EsInAppBillingMgr.instance().start();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The dialog depends on the push type and, for the other type, on whether a push project
		// ID is set.
		if (app.usesPushNotifications() && !prefs.contains(PUSH_PREFERENCE)) {
			Dialog dialog;
			if (app.getPushType() == App.PUSH_TYPE.URBANAIRSHIP) {
				dialog = UrbanAirshipWrapper.getInstance().displayPushConfirmationDialog(this);
			} else if (TextUtils.isEmpty(PushNotificationManager.PUSH_PROJECT_ID)) {
				dialog = PushNotificationManager.displayPushMissingEmailDialog(this);
			} else {
				dialog = PushNotificationManager.displayPushConfirmationDialog(this);
			}
			dialog.show();
		} else {
			handleEvent(EventHandler.LAUNCH);
			// Set after the event, so a later splash screen, for example one opened from a
			// notification, just finishes instead of launching again.
			AppResource.getInstance().setLaunch(false);
		}
	}

	/** Runs an app event from the splash screen; the launch event's view_change leaves it. */
	public boolean handleEvent(String eventName) {
		App app = AppResource.getInstance().getApp();
		// False, and logged, when no app is loaded or the app does not handle the event.
		boolean handled = app != null && app.handleEvent(this, eventName, null);
		if (!handled) {
			LogMgr.error(TAG, "The app does not handle the event " + eventName);
		}
		return handled;
	}

	private void showMessage(String title, String message) {
		if (isFinishing()) {
			return;
		}
		((TextView) findViewById(R.id.splash_loading_msg)).setText(message);
		// The message also replaces the loading text. The dialog cannot be cancelled, so OK is the
		// only way out and it closes the splash screen.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).show();
	}

	public String getSwitchViewOccurredViewId() {
		return mSwitchViewOccurredViewId;
	}

	public void setSwitchViewOccurredViewId(String viewId) {
		mSwitchViewOccurredViewId = viewId;
	}
}
