package com.elrevio.managers;

import android.content.pm.PackageManager;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.elrevio.AppResource;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.io.File;
import java.io.IOException;

/**
 * The app's expansion files: main.<versionCode>.<package>.obb and its patch
 * patch.<versionCode>.<package>.obb in the app's obb dir, read as one zip with the patch's files
 * over the main file's.
 */
public class ObbMgr {
	private static final String CLASS_TAG = ObbMgr.class.getSimpleName();
	private static ObbMgr sInstance;
	private ZipResourceFile mZipFile;

	/**
	 * This is synchronized so that concurrent first calls share one instance and one open zip.
	 */
	public static synchronized ObbMgr getInstance() {
		if (sInstance == null) {
			sInstance = new ObbMgr();
		}
		return sInstance;
	}

	private ObbMgr() {
	}

	private int getVersionCode() {
		try {
			AppResource app = AppResource.getInstance();
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package is not found, the version is 0 and the names become
			// main.0.<package>.obb.
			return 0;
		}
	}

	private String getObbFileName(String kind) {
		// For example, kind "main" with version code 12 gives main.12.<package>.obb.
		return kind + "." + getVersionCode() + "." + AppResource.getInstance().getPackageName() + ".obb";
	}

	/** The main expansion file under the app definition's expansionFileUrl, which DownloadMgr fetches. */
	public String getExpansionDownloadUrl() {
		return getDownloadUrl(getObbFileName("main"));
	}

	public String getPatchDownloadUrl() {
		return getDownloadUrl(getObbFileName("patch"));
	}

	private String getDownloadUrl(String fileName) {
		// When expansionFileUrl is unset, the result is just "/" plus the file name.
		return Util.blankIfNull(Template.expand(AppResource.getInstance().getApp().getAttribute("expansionFileUrl"))) + "/" + fileName;
	}

	public String getLocalObbPath() {
		return new File(AppResource.getInstance().getObbDir(), getObbFileName("main")).getPath();
	}

	public String getLocalObbPatchPath() {
		return new File(AppResource.getInstance().getObbDir(), getObbFileName("patch")).getPath();
	}

	/** The zip of the main expansion file with the patch over it; null when there is no main file. */
	public synchronized ZipResourceFile getAPKExpasionZipFile() {
		// The zip stays null after a failed open or when there is no main file, so the next call
		// tries again.
		if (mZipFile == null && new File(getLocalObbPath()).exists()) {
			try {
				mZipFile = new ZipResourceFile(getLocalObbPath());
				// The patch is added only if it is on disk. Its entries take precedence over the
				// main file's.
				if (new File(getLocalObbPatchPath()).exists()) {
					mZipFile.addPatchFile(getLocalObbPatchPath());
				}
			} catch (IOException e) {
				LogMgr.error(CLASS_TAG, e);
			}
		}
		return mZipFile;
	}

	/** Forgets the zip read so far, after a new expansion file or patch was downloaded. */
	public synchronized void reset() {
		// The next getAPKExpasionZipFile call reopens the files from disk.
		mZipFile = null;
	}

	public boolean contains(String path) {
		ZipResourceFile zip = getAPKExpasionZipFile();
		return zip != null && zip.getEntry(path) != null;
	}

	/** The version code of the installed patch, "0" when there is none. */
	public String getCurrentPatchLevel() {
		// The patch file name holds the current version code, so an existing patch always reports
		// that code.
		return new File(getLocalObbPatchPath()).exists() ? String.valueOf(getVersionCode()) : "0";
	}
}
