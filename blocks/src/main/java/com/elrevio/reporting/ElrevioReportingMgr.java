/*
 * Buffers tracking events as JSON text in a local file. Depending on the configured reporting
 * domain, it either uploads that file to a stats server on a timer or keeps one dated file per day
 * in a reports folder. Logging methods build a JSONObject and hand its text to writeToLog, which
 * appends to one static BufferedWriter opened by openLogFile. For server upload, a Timer calls
 * startUpload, which uses prepareUploadFile to move the active log aside, reopen a fresh log and
 * close the moved text into a JSON array before posting it. In external-drive mode no timer is
 * started; writeToLog instead rolls to a new dated file each day, and openLogFile trims the oldest
 * files when size or free-space limits are exceeded.
 */
package com.elrevio.reporting;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.managers.HttpManager;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.ESView;
import com.elrevio.thirdparty.ai.AIManager;
import com.elrevio.util.MemoryStatus;
import com.elrevio.util.TemplateExpander;
import com.elrevio.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages logging of tracking events to the reporting server
 *
 */
public class ElrevioReportingMgr extends ReportingMgr {
	private static final String CLASS_TAG = ElrevioReportingMgr.class
			.getSimpleName();

	/**
	 * Set only around the HTTP call in startUpload, so a timer tick that arrives during an upload
	 * returns without sending.
	 */
	private boolean isUploading = false;
	/**
	 * Created lazily by startUploadTimer and discarded by resetUploadTimer; it stays null in
	 * external-drive mode.
	 */
	private Timer uploadTimer;
	/**
	 * Timer period in milliseconds (one minute) while the screen is on and a connection is
	 * available.
	 */
	private final static int UPLOAD_TIMER_INTERVAL = 60000;
	/**
	 * Longer period (twelve minutes) used while the screen is on but there is no connection.
	 */
	private final static int UPLOAD_TIMER_INTERVAL_NO_INTERNET = 720000;
	private final static String LOG_FILENAME = "tracking.txt";
	private final static String UPLOAD_FILENAME = "tracking.up";
	/**
	 * Static, so the path is shared by every instance; in external-drive mode openLogFile replaces
	 * it with a dated file inside the reports folder.
	 */
	private static String logPath;
	private static String uploadPath;

	private static final String REPORT_FILENAME = "tracking";
	private File mExtDriveFolder;
	private long mMinFreeSpace;
	/**
	 * Size of the reports folder in bytes, measured in the constructor and re-measured only while
	 * openLogFile deletes old files.
	 */
	private long mCombinedLogSize;

	/**
	 * Single writer shared by all instances; writeToLog, prepareUploadFile and closeLogFile close
	 * or replace it inside a synchronized block on the current object.
	 */
	private static BufferedWriter fileHandle = null;
	private boolean mIsLimitedLogging;
	private boolean mSaveToExtDrive;
	/**
	 * "%s," for server mode, so the file reads "[" followed by comma-terminated objects; "\n%s"
	 * for external-drive mode, giving a JSON header followed by one object per line.
	 */
	private String mLogFormat;
	private long mSessionStartTime;
	private String mSessionDimension1;
	private String mSessionDimension2;
	/**
	 * Starts at 0, so the first external-drive write always closes the writer and reopens the
	 * dated file before setting a real day boundary.
	 */
	private long mEndOfDayInMillis;
	private String mReportingURL;

	public static final String AD_GOOGLE = "google";
	public static final String AD_GOOGLE_AD_SENSE = "google.adsense";
	public static final String AD_GOOGLE_DBL_CLK = "google.doubleclick";
	public static final String AD_YOC = "yoc";
	public static final String AD_MARVEL = "admarvel";

	public static final String AD_TYPE_BANNER = "banner";
	public static final String AD_TYPE_INTERSTITIAL = "interstitial";
	public static final String AD_TYPE_SPLASH = "launch";
	public static final String AD_TYPE_PREROLL = "pre-roll";

	public static final String SESSION_TYPE = "session_type";
	public static final String TYPE = "type";

	private static final String EVENT_ID = "event_id";
	private static final String OBJECT_TYPE = "obj_type";
	private static final String VALUE = "value";
	private static final String URL = "url";
	private static final String NAME = "name";
	private static final String DURATION = "duration";
	private static final String REASON = "reason";
	private static final String AD_TYPE = "adtype";
	private static final String NETWORK = "network";
	private static final String RESULT = "result";
	private static final String DEVICE_TIME = "device_time";
	private static final String SESSION_START_TIME = "sstime";
	private static final String REVISION_NUMBER = "rev";
	private static final String TARGETING = "targeting";

	private static final String DEFAULT_HOST = "stats.staging.example";
	private static final String AD_REQUEST_EVENT = "_adrequest_";

	private static final String SERVER_UPLOAD_PATH = "/uploads/android";

	private static final int DEFAULT_MAX_LOG_FILE_SIZE = 1048576;

	/**
	 * Upper bound in bytes for the log (server mode) or for the folder plus the current file
	 * (external-drive mode); initMemInfo overrides it only when a size is configured.
	 */
	private long mMaxLogFileSize = DEFAULT_MAX_LOG_FILE_SIZE;

	// REPORTS DOMAIN:
	/*
	 * empty - send the data to the default stats server
	 * any other domain - send the data to that server over https, or by the
	 * scheme the value begins with (e.g. "http://localhost:8933"); another implicit
	 * value is "extdrive" that is used to store the data on external drive.
	 */
	/**
	 * Constructor
	 * 
	 * @param attributesMap
	 *            The reporting attributes (domain, level, max log size)
	 */
	public ElrevioReportingMgr(final HashMap<String, String> attributesMap) {
		super();
		// Both paths are set before openLogFile runs at the end of the constructor, which needs
		// logPath.
		logPath = AppResource.getDocumentsPathForFile(LOG_FILENAME);
		uploadPath = AppResource.getDocumentsPathForFile(UPLOAD_FILENAME);
		mMinFreeSpace = 0;
		mSaveToExtDrive = false;
		long totalInternalMemSize;
		// The reports folder is app-private internal storage on an Iris2 device and the app's
		// external files directory otherwise; openLogFile creates it when missing.
		mExtDriveFolder = AIManager.isIris2Device() ? AppResource
				.getInstance().getFileStreamPath("Reports") : AppResource
				.getInstance().getExternalFilesDir("Reports");

		mLogFormat = "%s,";
		String host = attributesMap.get("reportingDomain");
		String reportingLevel = Util.blankIfNull(attributesMap
				.get("reportingLevel"));
		mIsLimitedLogging = reportingLevel.equalsIgnoreCase("limited");

		String reportingLogSize = Util.blankIfNull(attributesMap
				.get("maxReportingLogSize"));

		// The domain also selects the storage whose total size feeds initMemInfo: external storage
		// for "extdrive" on devices that are not Iris2, internal storage in every other case.
		if (TextUtils.isEmpty(host)) {
			host = DEFAULT_HOST;
			totalInternalMemSize = MemoryStatus.getTotalInternalMemorySize();
		} else if (host.equalsIgnoreCase("extdrive")) {
			mSaveToExtDrive = true;
			mCombinedLogSize = Util.getDirSizeInBytes(mExtDriveFolder);
			mLogFormat = "\n%s";
			if (AIManager.isIris2Device()) {
				totalInternalMemSize = MemoryStatus.getTotalInternalMemorySize();
			} else {
				totalInternalMemSize = MemoryStatus.getTotalExternalMemorySize();
			}
		} else {
			totalInternalMemSize = MemoryStatus.getTotalInternalMemorySize();
		}

		initMemInfo(totalInternalMemSize, reportingLogSize);

		mReportingURL = String.format(host.contains("://") ? "%s%s" : "https://%s%s", host, SERVER_UPLOAD_PATH);
		// Opens, or creates, the log and writes the file header before any event is logged.
		openLogFile();
	}

	@Override
	public String getType() {
		return "elrevio";
	}

	/*
	 * ================================================================ Basic
	 * Logging
	 * ================================================================
	 */

	@Override
	public void logEvent(String eventID, String objectType, String value) {
		// if the reporting level is limited, don't log
		if (!mIsLimitedLogging) {
			// Only this three-argument entry point obeys the limited level; the lifecycle and
			// analytic events go through logEventAlways or the private logEvent and are written
			// regardless.
			logEvent(eventID, objectType, value, null);
		}
	}

	@Override
	public void logLaunch() {
		// Launch starts a session with blank dimensions, then records launch and device details,
		// then schedules the first upload immediately (no delay).
		logSessionStart(null, null);
		logEventAlways("_launch_", null, null);
		logDevice();
		startUploadTimer(false);
	}

	@Override
	public void logSessionStart(String dimension1, String dimension2) {
		// Stored in seconds; logSessionEnd uses a zero value to mean that no session is open.
		mSessionStartTime = System.currentTimeMillis() / 1000L;
		mSessionDimension1 = Util.blankIfNull(dimension1);
		mSessionDimension2 = Util.blankIfNull(dimension2);
		logEventAlways("_session_start_", null, null);
	}

	@Override
	public void logSessionEnd() {
		// Writes nothing unless a session was started, so repeated end calls produce a single
		// _session_end_ record.
		if (mSessionStartTime != 0) {
			try {
				long currentUnixTime = System.currentTimeMillis() / 1000L;
				JSONObject object = new JSONObject();
				object.put(VALUE, "");
				object.put(OBJECT_TYPE, "");
				object.put(SESSION_START_TIME, mSessionStartTime);
				// Duration in seconds, e.g. a start of 1000 and a current time of 1300 give 300.
				object.put("session_duration", currentUnixTime
						- mSessionStartTime);
				object.put("d1", mSessionDimension1);
				object.put("d2", mSessionDimension2);
				object.put(EVENT_ID, "_session_end_");
				object.put(DEVICE_TIME, currentUnixTime);
				writeToLog(String.format(mLogFormat, object.toString()));
			} catch (Exception e) {
				LogMgr.error(CLASS_TAG, e);
			}
			// Clearing the dimensions and start time means events logged after the end carry
			// sstime 0 and blank d1/d2.
			mSessionDimension1 = "";
			mSessionDimension2 = "";
			mSessionStartTime = 0;
		}
	}

	@Override
	public void logResume() {
		logEventAlways("_resume_", null, null);
		// Each call to startUploadTimer schedules another repeating task on the existing Timer if
		// one is already present.
		startUploadTimer(false);
	}

	@Override
	public void logTerminate() {
		logEventAlways("_terminate_", null, null);
		// The terminate event is written first, so it still carries the session's start time and
		// dimensions.
		logSessionEnd();
	}

	@Override
	public void logMemoryWarning() {
		logEventAlways("_memory_", null, null);
	}

	@Override
	public void logActivity(String eventID, String value) {
		// Records the eventID as the value; the value argument is not written.
		logEventAlways("_view_", "v", eventID);
	}

	/*
	 * Logs an event "_view_", OBJ_TYPE "v", VALUE <tracking_id> for tracked
	 * layers.
	 */
	@Override
	public void logLayer(ESView layer) {
		if (layer.trackLayer()) {
			logEventAlways("_view_", "v", layer.getTrackingID());
		}
	}

	@Override
	public void logView(ESView layer) {
		logEventAlways("_view_", layer.getTrackingType(),
				layer.getTrackingID());
	}

	@Override
	public void logBack(ESView layer) {
		logEventAlways("_back_", layer.getTrackingType(), layer.getTrackingID());
	}

	@Override
	public void logUserObjectType(String type, String value) {
		logEventAlways("_user_", type, value);
	}

	@Override
	public void logShare(String type, String target,
			ReportingLogResult result) {

		// Any other result, such as a failure, produces no record.
		if (result == ReportingLogResult.Requested
				|| result == ReportingLogResult.Success) {
			logEventAlways("_share_", type, target);
		}
	}

	/*
	 * ================================================================ ANALYTIC
	 * EVENTS ================================================================
	 */

	/* Audio */
	@Override
	public void logAudioStart(String url, String name) {

		try {
			JSONObject object = new JSONObject();
			object.put(URL, Util.blankIfNull(url));
			object.put(NAME, Util.blankIfNull(name));
			logEvent("_audiostart_", null, null, object);
		} catch (Exception e) {
			LogMgr.error(CLASS_TAG, e);
		}
	}

	@Override
	public void logAudioCancelled(String url, String name, int duration) {
		// The three audio end variants share one event id and differ only in the reason field.
		logMediaOver("_audioend_", url, name, duration, "cancel");
	}

	@Override
	public void logAudioEnd(String url, String name, int duration) {
		logMediaOver("_audioend_", url, name, duration, "completion");

	}

	@Override
	public void logAudioError(String url, String name, int duration) {
		logMediaOver("_audioend_", url, name, duration, "error");
	}

	/* Video */
	@Override
	public void logVideoStart(String url, String name) {

		try {
			JSONObject object = new JSONObject();
			object.put(URL, Util.blankIfNull(url));
			object.put(NAME, Util.blankIfNull(name));
			logEvent("_videostart_", null, null, object);
		} catch (Exception e) {
			LogMgr.error(CLASS_TAG, e);
		}
	}

	@Override
	public void logVideoCancelled(String url, String name, int duration) {
		logMediaOver("_videoend_", url, name, duration, "cancel");
	}

	@Override
	public void logVideoEnd(String url, String name, int duration) {
		logMediaOver("_videoend_", url, name, duration, "completion");

	}

	@Override
	public void logVideoError(String url, String name, int duration) {
		logMediaOver("_videoend_", url, name, duration, "error");
	}

	/* Ads */
	@Override
	public void logAdRequestError(String network, String adType,
			JSONObject targeting) {
		// All three request outcomes share the _adrequest_ id and are told apart by the result
		// field.
		logAd(AD_REQUEST_EVENT, network, adType, targeting, "error");
	}

	@Override
	public void logAdRequestNoAd(String network, String adType,
			JSONObject targeting) {
		logAd(AD_REQUEST_EVENT, network, adType, targeting, "no-ad");

	}

	@Override
	public void logAdRequestServed(String network, String adType,
			JSONObject targeting) {
		logAd(AD_REQUEST_EVENT, network, adType, targeting, "served");

	}

	@Override
	public void logAdTapped(String network, String adType, JSONObject targeting) {
		// A tap carries no result, so logAd leaves that key out.
		logAd("_adtapped_", network, adType, targeting, null);
	}

	/*
	 * ================================================================ Upload
	 * ================================================================
	 */

	public void startUpload() {
		// Each early return reschedules through resetUploadTimer, which acts only if a timer
		// exists and restarts it delayed only while the screen is on.
		if (!Util.hasInternetConnection()) {
			LogMgr.debug(CLASS_TAG, "No Internet");
			resetUploadTimer();
			return;
		}
		if (isUploading) {
			return;
		}

		File logFile = new File(logPath);

		// An empty or absent active log means nothing new to send, though a leftover upload file
		// from a failed post is not checked here.
		if (!logFile.exists() || logFile.length() == 0) {
			resetUploadTimer();
			return;
		}

		// On success the upload file holds a JSON array and a fresh active log is already open for
		// new events.
		if (!prepareUploadFile()) {
			resetUploadTimer();
			return;
		}

		try {
			File upFile = new File(uploadPath);

			HttpPost postMethod = new HttpPost(mReportingURL);

			final MultipartEntityBuilder mpEntity = MultipartEntityBuilder
					.create();
			mpEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			// The form fields mirror the JSON header that openLogFile writes at the top of
			// external-drive files.
			mpEntity.addTextBody("udid", AppResource.DEVICE_ID);
			mpEntity.addTextBody("app", AppResource.getInstance().getApp()
					.getAppID());
			mpEntity.addTextBody("format", "2");
			mpEntity.addTextBody(REVISION_NUMBER, "1");
			mpEntity.addTextBody("version",
					TemplateExpander.sys("versionClean"));
			mpEntity.addBinaryBody("data", upFile);

			postMethod.setEntity(mpEntity.build());

			isUploading = true;

			HttpResponse resp = HttpManager.execute(postMethod);

			isUploading = false;

			// On a status other than 200 or 201 the upload file is kept; the next
			// prepareUploadFile finds it and sends it again instead of moving the current log.
			if (resp.getStatusLine().getStatusCode() != 200 &&
					resp.getStatusLine().getStatusCode() != 201) {
				LogMgr.error(CLASS_TAG, "ERROR: URL: [" + mReportingURL
						+ "] - Response Status line code: "
						+ resp.getStatusLine());
			} else {
				// DELETE THE UPLOADED FILE
				upFile.delete();
			}

			LogMgr.info(CLASS_TAG, "Tracking Log File Sent to: " + mReportingURL);
		} catch (Exception e) {
			isUploading = false;
			LogMgr.warn(CLASS_TAG, e);
			resetUploadTimer();
		}
	}

	private void logEventAlways(String eventId, String objectType, String value) {
		logEvent(eventId, objectType, value, null);
	}

	private void resetUploadTimer() {
		// Does nothing when no timer exists, so it never starts uploads in external-drive mode.
		if (uploadTimer != null) {
			uploadTimer.cancel();
			uploadTimer.purge();
			uploadTimer = null;
			if (Util.isScreenOn()) {
				// The restart waits one full interval before the first try, rather than retrying
				// at once.
				startUploadTimer(true);
			}
		}
	}

	private void logAd(String eventID, String network, String adType,
			JSONObject targeting, String result) {
		try {
			JSONObject object = new JSONObject();
			object.put(NETWORK, network);
			object.put(AD_TYPE, adType);
			// The targeting object is nested as given under the targeting key.
			object.put(TARGETING, targeting);
			if (result != null) {
				object.put(RESULT, result);
			}
			logEvent(eventID, null, null, object);
		} catch (Exception e) {
			LogMgr.error(CLASS_TAG, e);
		}
	}

	private void logMediaOver(String eventId, String url, String name,
			int secondsViewed, String reason) {
		try {
			JSONObject object = new JSONObject();
			object.put(URL, Util.blankIfNull(url));
			object.put(NAME, Util.blankIfNull(name));
			object.put(DURATION, secondsViewed);
			object.put(REASON, reason);

			logEvent(eventId, null, null, object);
		} catch (Exception e) {
			LogMgr.error(CLASS_TAG, e);
		}
	}

	/**
	 * Synchronized on the manager; writeToLog and prepareUploadFile synchronize on the writer
	 * object instead.
	 */
	private synchronized void openLogFile() {
		boolean clearedStorage = false;
		long freeMemory = 0;

		if (mSaveToExtDrive) {
			Calendar calendar = Calendar.getInstance();
			Date currentLocalTime = calendar.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
			String date = sdf.format(currentLocalTime);
			// Produces a path such as Reports/tracking.yyyy_MM_dd, so files sort by name in date
			// order.
			logPath = String.format("%s/%s.%s", mExtDriveFolder,
					REPORT_FILENAME, date);
		}

		File logFile = new File(logPath);

		// Limits are checked only for an existing file; a newly created file is never trimmed
		// here.
		if (logFile.exists()) {
			if (mSaveToExtDrive) {
				if (!AIManager.isIris2Device() &&
				!MemoryStatus.externalMemoryAvailable()) {
					LogMgr.error(CLASS_TAG, "External Drive not available for logging!!!!!!!!!");
					return;
				}
				if (AIManager.isIris2Device()) {
					freeMemory = MemoryStatus.getAvailableInternalMemorySize();
				} else {
					freeMemory = MemoryStatus.getAvailableExternalMemorySize();
				}

				// Example: with a 1048576-byte limit, a 900000-byte folder and a 200000-byte
				// current file, 1100000 exceeds the limit and old files are deleted.
				if (mMinFreeSpace > freeMemory || (mCombinedLogSize + logFile.length()) > mMaxLogFileSize) {
					/*
					 * if free space is less than mMinFreeSpace or
					 * mCombinedLogSize is greater than mMaxLogFileSize, we
					 * start deleting the oldest logs
					 */
					clearedStorage = true;
					if (mExtDriveFolder != null && mExtDriveFolder.exists()) {
						File[] trackingFiles = mExtDriveFolder.listFiles();
						// Sorting by name deletes the oldest dated files first; the list may
						// include the current day's file.
						Arrays.sort(trackingFiles);

						File file = null;
						int index = 0;

						// Stops when the files run out or both limits are met again; freeMemory is
						// read once before the loop.
						while (index < trackingFiles.length &&
                                (mMinFreeSpace > freeMemory || (mCombinedLogSize + logFile.length()) > mMaxLogFileSize)) {
							file = trackingFiles[index++];
							file.delete();
							mCombinedLogSize = Util.getDirSizeInBytes(mExtDriveFolder);
						}
					}
				}
			} else {
				// In server mode an oversized log is simply deleted, losing its unsent events, and
				// a new one is started.
				if (logFile.length() > mMaxLogFileSize) {
					logFile.delete();
					clearedStorage = true;
				}
			}

		}
		try {
			boolean doesFileExist = logFile.exists();
			if (!doesFileExist) {
				if (!mExtDriveFolder.exists()) {
					mExtDriveFolder.mkdirs();
				}
				// The File is rebuilt from logPath after the folder may have been created.
				logFile = new File(logPath);
				logFile.createNewFile();
			}
			BufferedWriter tmp = null;
			// An already open writer is kept, so the header below is written only when this call
			// opens a new writer on a new file.
			if (fileHandle == null) {
				tmp = new BufferedWriter(new FileWriter(logPath, true));
			}
			if (!doesFileExist && tmp != null) {
				if (mSaveToExtDrive) {
					try {
						JSONObject header = new JSONObject();
						header.put("udid", AppResource.DEVICE_ID);
						header.put("app", AppResource.getInstance().getApp()
								.getAppID());
						header.put("format", "2");
						header.put(REVISION_NUMBER, "1");
						header.put("version", TemplateExpander.sys("versionClean"));
						tmp.write(header.toString());
					} catch (Exception e) {
						LogMgr.error(CLASS_TAG, e);
					}
				} else {
					// The opening bracket of the JSON array that prepareUploadFile later closes
					// with "]".
					tmp.write("[");
				}
				tmp.flush();
			}
			if (tmp != null) {
				fileHandle = tmp;
			}
		} catch (IOException e) {
			LogMgr.error(CLASS_TAG, e);
		}

		if (clearedStorage) {
			// Logged after the new writer is set up so the record lands at the start of the new
			// file; it goes through the limited-level check.
			logEvent("_overflow_", null, null);
		}
	}

	private boolean prepareUploadFile() {
		boolean success = false;

		File uploadFile = new File(uploadPath);
		// A leftover upload file from an earlier failed post is reused as is, and the active log
		// is not moved this time.
		if (uploadFile.exists()) {
			success = true;
			try {
				RandomAccessFile f = new RandomAccessFile(uploadPath, "rws");
				if (f.length() > 2) {
					byte[] buffer = new byte[1];
					f.seek(f.length() - 2);
					f.read(buffer, 0, 1);
					// When the second-to-last byte is zero, it is replaced with a space.
					if (buffer[0] == 0) {
						f.seek(f.length() - 2);
						f.write(" ".getBytes(), 0, 1);
					}
				}
				f.close();
			} catch (Exception e) {
				LogMgr.error(CLASS_TAG, e);
			}
		}

		if (!success) {
			try {
				if (fileHandle == null) {
					openLogFile();
					if (fileHandle == null) {
						return false;
					}
				}
				// The writer is closed and nulled before the move so no write goes to the file
				// being moved.
				synchronized (fileHandle) {
					fileHandle.close();
					fileHandle = null;

					// Moves the log with a shell mv; any output on its error stream counts as
					// failure.
					Process p = Runtime.getRuntime().exec(
							"mv " + logPath + " " + uploadPath);

					int returnVal = p.getErrorStream().read();
					if (returnVal != -1) {
						LogMgr.error(CLASS_TAG, "Couldn't move log to upload path!!");
					} else {
						success = true;
					}
				}
			} catch (IOException e) {
				LogMgr.error(CLASS_TAG, e);
			}
		}

		if (success) {
			// Starts a new active log, which in server mode begins with "[".
			openLogFile();

			try {
				RandomAccessFile f = new RandomAccessFile(uploadPath, "rws");
				if (f.length() > 2) {
					byte[] buffer = new byte[1];
					f.read(buffer, 0, 1);
					String string = new String(buffer);
					// The check reads the first byte, which moves the file pointer to offset 1, so
					// the write that follows starts at offset 1.
					if (!string.equalsIgnoreCase("[")) {
						f.write("[".getBytes(), 0, 1);
					}

					f.seek(f.length() - 1);
					f.read(buffer, 0, 1);
					string = new String(buffer);
					// replace the trailing separator with the closing bracket
					if (string.equalsIgnoreCase(",")) {
						f.seek(f.length() - 1);
						f.write("]".getBytes(), 0, 1);
					}

					f.close();
				} else {
					LogMgr.debug(CLASS_TAG, "Nothing in log");

					uploadFile = new File(uploadPath);
					uploadFile.delete();

					success = false;
				}
			} catch (Exception e) {
				LogMgr.error(CLASS_TAG, e);
				success = false;
			}
		}

		// Any failure removes the upload file, so startUpload never posts a half-prepared file.
		if (!success) {
			uploadFile = new File(uploadPath);
			uploadFile.delete();
		}

		return success;
	}

	private void initMemInfo(long totalSpace, String maxLogFileSizeStr) {
		// With no configured size, mMinFreeSpace stays 0 and the 1048576-byte default is kept.
		if (!TextUtils.isEmpty(maxLogFileSizeStr)) {
			// Reserves 5% of total space, e.g. 800000000 bytes on a 16000000000-byte volume.
			mMinFreeSpace = (long) (totalSpace * 0.05d);
			if (maxLogFileSizeStr.contains("%")) {
				double maxSpaceInPercent = Util
						.zeroDoubleIfNotValid(maxLogFileSizeStr.substring(0,
								maxLogFileSizeStr.length() - 1));
				// The value ends in "%", e.g. "2%" of 16000000000 bytes gives 320000000 bytes.
				mMaxLogFileSize = (long) (totalSpace * (maxSpaceInPercent / 100));
			} else {
				// A plain number is taken as megabytes, e.g. "5" gives 5242880 bytes.
				mMaxLogFileSize = Util.zeroIfNotValid(maxLogFileSizeStr) * 1024 * 1024;
			}
		}
	}

	public void startUploadTimer(boolean delayStart) {
		// Uploads run only in server mode; external-drive files stay on the device.
		if (!mSaveToExtDrive) {

			TimerTask uploadTimerTask = new TimerTask() {

				@Override
				public void run() {
					startUpload();
				}
			};

			if (uploadTimer == null) {
				uploadTimer = new Timer();
			}

			int timerInterval = 0;
			boolean isScreenOn = Util.isScreenOn();

			if (isScreenOn && Util.hasInternetConnection()) {
				timerInterval = UPLOAD_TIMER_INTERVAL;
			} else if (isScreenOn) {
				timerInterval = UPLOAD_TIMER_INTERVAL_NO_INTERNET;
			} else {
				// With the screen off nothing is scheduled; resume or a later reset starts the
				// timer again.
				return;
			}

			int timerDelay = 0;

			if (delayStart) {
				timerDelay = timerInterval;
			}

			// A delayed start waits one interval before the first run; otherwise the first upload
			// is attempted at once and then every interval.
			uploadTimer.scheduleAtFixedRate(uploadTimerTask, timerDelay,
					timerInterval);
		}
	}

	private void logEvent(final String eventID, final String objectType,
			final String value, final JSONObject jsonValue) {
		// all the variable are accepting empty string.

		try {
			JSONObject object = new JSONObject();
			object.put(VALUE,
					jsonValue == null ? Util.blankIfNull(value) : jsonValue);
			object.put(OBJECT_TYPE, Util.blankIfNull(objectType));
			// Every event carries the current session start and dimensions, which are zero or
			// blank outside a session.
			object.put(SESSION_START_TIME, mSessionStartTime);
			object.put("d1", mSessionDimension1);
			object.put("d2", mSessionDimension2);
			object.put(EVENT_ID, eventID);
			object.put(DEVICE_TIME, System.currentTimeMillis() / 1000L);
			writeToLog(String.format(mLogFormat, object.toString()));
		} catch (Exception e) {
			LogMgr.error(CLASS_TAG, e);
		}
	}

	private void logDevice() {
		// AI devices skip the device record entirely.
		if (AIManager.isAiDevice()) {
			return;
		}
		final JSONObject jsonObject = new JSONObject();
		final JSONObject value = new JSONObject();
		try {
			// Unlike logEvent, the device record carries no session fields.
			jsonObject.put(DEVICE_TIME, System.currentTimeMillis() / 1000L);
			jsonObject.put(EVENT_ID, "_device_");
			jsonObject.put(OBJECT_TYPE, "");
			value.put("device", android.os.Build.DEVICE);
			value.put("brand", android.os.Build.BRAND);
			value.put("display", android.os.Build.DISPLAY);
			value.put("fingerprint", android.os.Build.FINGERPRINT);
			value.put("manufacturer", android.os.Build.MANUFACTURER);
			value.put("product", android.os.Build.PRODUCT);
			jsonObject.put(VALUE, value);
			writeToLog(String.format(mLogFormat, jsonObject.toString()));
		} catch (final JSONException exception) {
			LogMgr.error(CLASS_TAG, "logDevice", exception);
		}
	}

	private void writeToLog(final String jsonString) {
		try {
			if (mSaveToExtDrive) {
				// Crossing midnight closes the writer so openLogFile reopens under the new day's
				// dated name.
				if (System.currentTimeMillis() > mEndOfDayInMillis) {
					// day end is crossed, hence we create a new log file.
					mEndOfDayInMillis = getEndOfDayInMillis();
					closeLogFile();
				}
			}
			if (fileHandle == null) {
				openLogFile();
				if (fileHandle == null) {
					return;
				}
			}
			// The second null check repeats the one above because another thread may have closed
			// the writer between the first check and acquiring its lock.
			synchronized (fileHandle) {
				if (fileHandle == null) {
					openLogFile();
				}
				if (fileHandle == null) {
					return;
				}
				fileHandle.write(jsonString);
				fileHandle.flush();
			}
		} catch (IOException e) {
			LogMgr.error(CLASS_TAG, jsonString, e);
		}
	}

	private long getStartOfDayInMillis() {
		Calendar calendar = Calendar.getInstance();
		// Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, giving local
		// midnight of today.
		calendar.set(11, 0);
		calendar.set(12, 0);
		calendar.set(13, 0);
		calendar.set(14, 0);
		return calendar.getTimeInMillis();
	}

	private long getEndOfDayInMillis() {
		// NOTE: We are capping the LOGs to a single day.
		return getStartOfDayInMillis() + 86400000L;
	}

	private void closeLogFile() {
		if (fileHandle != null) {
			synchronized (fileHandle) {
				try {
					fileHandle.close();
					// Leaves fileHandle null so the next writeToLog reopens the log through
					// openLogFile.
					fileHandle = null;
				} catch (Exception e) {
					LogMgr.error(CLASS_TAG, e);
				}
			}
		}
	}

}
