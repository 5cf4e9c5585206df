package com.elrevio.util;

import android.content.Context;

import com.elrevio.managers.LogMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Keeps the last response of each url in a file of the app's cache dir, named after the url's
 * hash, so remote data can be shown offline.
 */
public class FileCache {
	private static final String CLASS_TAG = FileCache.class.getSimpleName();
	private File mCacheDir;

	public FileCache(Context context) {
		// Kept in its own folder so clear() deletes only these files.
		mCacheDir = new File(context.getCacheDir(), "remote");
		if (!mCacheDir.exists()) {
			// If this fails, saveFile logs the IOException and writes nothing.
			mCacheDir.mkdirs();
		}
	}

	public File getFile(String url) {
		// Urls with equal hashCode share one file, and the later save replaces the earlier one.
		return new File(mCacheDir, String.valueOf(url.hashCode()));
	}

	public void saveFile(String data, String url) {
		Writer writer = null;
		try {
			// Replaces any earlier response for the url; written as UTF-8.
			writer = new OutputStreamWriter(new FileOutputStream(getFile(url)), "UTF-8");
			writer.write(data);
		} catch (IOException e) {
			LogMgr.error(CLASS_TAG, e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					LogMgr.error(CLASS_TAG, e);
				}
			}
		}
	}

	public void clear() {
		// Null when the folder is missing, which leaves nothing to delete.
		File[] files = mCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
