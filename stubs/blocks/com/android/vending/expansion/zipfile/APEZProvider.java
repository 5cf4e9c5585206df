/*
 * Stand-in for the Play APK expansion zip library's content provider
 * (com.android.vending.expansion.zipfile.APEZProvider), which no registry serves: serves the
 * files inside the app's expansion zips (main.<version>.<package>.obb, then patch...) found in
 * its obb dir, as content://<authority>/<file>.
 */
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class APEZProvider extends ContentProvider {
	private ZipResourceFile mAPKExtensionFile;

	public abstract String getAuthority();

	@Override
	public boolean onCreate() {
		return true;
	}

	private synchronized ZipResourceFile getZipFile() throws IOException {
		if (mAPKExtensionFile == null) {
			File obbDir = getContext().getObbDir();
			String pkg = getContext().getPackageName();
			for (String kind : new String[] {"main", "patch"}) {
				File newest = null;
				File[] files = obbDir == null ? null : obbDir.listFiles();
				if (files != null) {
					for (File f : files) {
						if (f.getName().startsWith(kind + ".") && f.getName().endsWith("." + pkg + ".obb")
								&& (newest == null || f.lastModified() > newest.lastModified())) {
							newest = f;
						}
					}
				}
				if (newest != null) {
					if (mAPKExtensionFile == null) {
						mAPKExtensionFile = new ZipResourceFile(newest.getPath());
					} else {
						mAPKExtensionFile.addPatchFile(newest.getPath());
					}
				}
			}
		}
		return mAPKExtensionFile;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getEncodedPath();
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		try {
			ZipResourceFile zip = getZipFile();
			InputStream in = zip == null ? null : zip.getInputStream(path);
			if (in == null) {
				throw new FileNotFoundException(path);
			}
			File out = new File(getContext().getCacheDir(), "apez_" + path.replace('/', '_'));
			FileOutputStream fos = new FileOutputStream(out);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					fos.write(buffer, 0, read);
				}
			} finally {
				fos.close();
				in.close();
			}
			return ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (IOException e) {
			throw new FileNotFoundException(e.toString());
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return new MatrixCursor(new String[] {"_id"});
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.item/asset";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
