/*
 * Prepares the native runtime for an Android app. loadLibs loads the shared libraries. initData
 * fills the shared Config with storage paths, settings from a file, screen and device facts, and
 * web-service parameters; it also opens the Logger and copies the APK's top-level assets to disk.
 * Order matters in initData: libraries load first because Logger calls native methods, and the
 * paths are set before they are used to locate the config and log files. The two display helpers
 * read the default display through WindowManager.
 */
package com.im360.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.im360.Config;
import com.im360.device.ScreenOrientation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class LibraryUtil {

	/**
	 * Loads in a fixed sequence with "im360" last. System.loadLibrary throws UnsatisfiedLinkError
	 * for a missing library, which stops the remaining loads.
	 */
	public static void loadLibs() {
		System.loadLibrary("zlib");
		System.loadLibrary("unzip");
		System.loadLibrary("devIL");
		System.loadLibrary("json");
		System.loadLibrary("curl");
		System.loadLibrary("sqlite");
		System.loadLibrary("openal");
		System.loadLibrary("webm");
		System.loadLibrary("vpx");
		System.loadLibrary("bullet");
		System.loadLibrary("im360");
	}

	public static void initData(Context context, String im360Folder) {
		loadLibs();

		// paths
		String im360Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + im360Folder + "/";
		// im360Path sits on external storage under the given folder, and im360PathApp sits in the
		// app's private files directory. Both end in "/" so names can be appended directly; for
		// example, folder "im360" yields ".../im360/public/".
		String im360PathApp = context.getFilesDir().getAbsolutePath() + "/";

		Config.instance().setString("paths.app", im360PathApp);
		Config.instance().setString("paths.im360", im360Path);
		Config.instance().setString("paths.temp", im360Path + ".temp/");
		Config.instance().setString("paths.public", im360Path + "public/");

		// Reads marble360.cfg only after the path keys are stored, so the file name resolves
		// against paths.public.
		Config.instance().fromFile(new File(Config.instance().getString("paths.public") + "marble360.cfg"));

		// open log
		Logger.instance().open(new File(Config.instance().getString("paths.public") + "im360.log"));

		// Stores the enum ordinal, so the value is saved as an int rather than as LANDSCAPE_LEFT
		// or PORTRAIT.
		Config.instance().setInt("info.screenOrientation", getDefaultOrientation(context).ordinal());

		// Device info
		try {
			// A NameNotFoundException from getPackageInfo skips the rest of this block and leaves
			// the info keys unset, but initialisation continues afterwards.
			String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

			// Size
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);

			Config.instance().setString("info.appVersion", versionName);
			Config.instance().setString("info.cpuAbi1", android.os.Build.CPU_ABI);
			Config.instance().setString("info.cpuAbi2", android.os.Build.CPU_ABI2);
			Config.instance().setString("info.product", android.os.Build.PRODUCT);
			Config.instance().setString("info.brand", android.os.Build.BRAND);
			Config.instance().setString("info.board", android.os.Build.BOARD);
			Config.instance().setString("info.buildManufacturer", android.os.Build.MANUFACTURER);
			Config.instance().setString("info.buildModel", android.os.Build.MODEL);
			Config.instance().setString("info.deviceModel", android.os.Build.MANUFACTURER + ":" + android.os.Build.MODEL);
			Config.instance().setString("info.systemName",
					android.os.Build.HARDWARE + ":" + android.os.Build.DEVICE);
			Config.instance().setString("info.systemVersion", "android " + Build.VERSION.SDK_INT);
			Config.instance().setString("info.uniqueIdentifier", android_id);
			Config.instance().setString("info.videoCodec", "h264");

			// Width is always the larger side, so the stored values do not depend on the current
			// rotation. A 1080x1920 size gives screenWidth 1920 and screenHeight 1080.
			Config.instance().setInt("info.screenWidth", Math.max(size.x, size.y));
			Config.instance().setInt("info.screenHeight", Math.min(size.x, size.y));

			PointF screenSizeMeters = getDisplaySizeInMeters(context);
			// Applies the same larger-side rule to the physical size in meters.
			Config.instance().setFloat("info.screenWidthInMeters", Math.max(screenSizeMeters.x, screenSizeMeters.y));
			Config.instance().setFloat("info.screenHeightInMeters", Math.min(screenSizeMeters.x, screenSizeMeters.y));

			Config.instance().getString("info.deviceModel");

			Logger.instance().info("im360", "appVersion: " + Config.instance().getString("info.appVersion"));
			Logger.instance().info("im360", "cpuAbi1: " + Config.instance().getString("info.cpuAbi1"));
			Logger.instance().info("im360", "cpuAbi2: " + Config.instance().getString("info.cpuAbi2"));
			Logger.instance().info("im360", "product: " + Config.instance().getString("info.product"));
			Logger.instance().info("im360", "brand: " + Config.instance().getString("info.brand"));
			Logger.instance().info("im360", "board: " + Config.instance().getString("info.board"));
			Logger.instance().info("im360", "deviceModel: " + Config.instance().getString("info.deviceModel"));
			Logger.instance().info("im360", "systemName: " + Config.instance().getString("info.systemName"));
			Logger.instance().info("im360", "systemVersion: " + Config.instance().getString("info.systemVersion"));
			Logger.instance().info("im360", "uniqueIdentifier: " + Config.instance().getString("info.uniqueIdentifier"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// common web service query parameters
		String commonParams = "v=" + Config.instance().getString("info.appVersion") +
				"&udid=" + Config.instance().getString("info.uniqueIdentifier");
		// Built from the values stored above; for example, version "1.2" and id "abc" give
		// "v=1.2&udid=abc".
		Config.instance().setString("ws.im360.commonParams", commonParams);

		// paths.assets is not set in this method, so its value comes from whatever Config already
		// holds at this point.
		File assetsPath = new File(Config.instance().getString("paths.assets"));

		// copy assets from apk to the assets path
		AssetManager assetManager = context.getAssets();
		try {
			// Lists only the root of the APK assets. Each entry is copied to assetsPath under the
			// same name in 1 KB chunks, overwriting any existing copy. A file that fails is logged
			// and skipped, so the rest still copy.
			String[] files = assetManager.list("");
			for (int i = 0; i < files.length; i++) {
				try {
					InputStream in = assetManager.open(files[i]);
					File out = new File(assetsPath.getAbsolutePath() + "/" + files[i]);
					FileOutputStream fos = new FileOutputStream(out);

					int read;
					byte buffer[] = new byte[1024];

					while ((read = in.read(buffer)) != -1) {
						fos.write(buffer, 0, read);
					}

					in.close();
					fos.close();
				} catch (Exception e) {
					Log.d("im360lib", "failed to copy asset: " + files[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// orientation
	private static ScreenOrientation getDefaultOrientation(Context context) {
		// Finds the device's natural orientation. For 90 or 270 degrees the reported size is
		// swapped back, and then the longer side decides. For example, ROTATION_90 reporting
		// 1920x1080 becomes 1080x1920, which gives PORTRAIT.
		WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = winMgr.getDefaultDisplay();

		int rotation = display.getRotation();
		int displayWidth = 0;
		int displayHeight = 0;

		switch (rotation) {
		// At 0 or 180 degrees the reported size is already in natural orientation.
		case Surface.ROTATION_0:
		case Surface.ROTATION_180:
			Logger.instance().debug("im360", "Rotation is: 0 or 180");
			displayWidth = display.getWidth();
			displayHeight = display.getHeight();
			break;
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			Logger.instance().debug("im360", "Rotation is: 90 or 270");
			displayWidth = display.getHeight();
			displayHeight = display.getWidth();
			break;
		// An unknown rotation leaves both sizes at 0, which falls through to PORTRAIT.
		default:
			break;
		}

		ScreenOrientation so = null;
		if (displayWidth > displayHeight) {
			Logger.instance().debug("im360", "Normal Orientation is landscape");
			so = ScreenOrientation.LANDSCAPE_LEFT;
		} else {
			Logger.instance().debug("im360", "Normal Orientation is portrait");
			so = ScreenOrientation.PORTRAIT;
		}

		return so;
	}

	/**
	 * Converts pixels to meters through the dpi in DisplayMetrics. For example, 1080 px at 440 dpi
	 * is about 2.45 in, which times 0.0254 is about 0.062 m. x and y follow the current rotation,
	 * so initData sorts them into larger and smaller.
	 */
	public static PointF getDisplaySizeInMeters(Context context) {
		final float METERS_PER_INCH = 0.0254f;

		WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = winMgr.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		PointF p = new PointF();

		p.x = (metrics.widthPixels / metrics.xdpi) * METERS_PER_INCH;
		p.y = (metrics.heightPixels / metrics.ydpi) * METERS_PER_INCH;

		return p;
	}

	/**
	 * A minimal mutable float pair, used as the return type of getDisplaySizeInMeters.
	 */
	protected static class PointF {
		public float x;
		public float y;
	}
}
