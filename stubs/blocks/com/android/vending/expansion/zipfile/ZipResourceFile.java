/*
 * Stand-in for the Play APK expansion zip library (com.android.vending.expansion.zipfile),
 * which no registry serves: the entries of one or more expansion zips, later files overriding
 * earlier ones (main, then patch).
 */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

	public static final class ZipEntryRO {
		public final String mZipFileName;
		public final String mFileName;
		public final long mUncompressedLength;

		ZipEntryRO(String zipFileName, String fileName, long uncompressedLength) {
			mZipFileName = zipFileName;
			mFileName = fileName;
			mUncompressedLength = uncompressedLength;
		}
	}

	private final LinkedHashMap<String, ZipEntryRO> mEntries = new LinkedHashMap<String, ZipEntryRO>();
	private final LinkedHashMap<String, ZipFile> mZipFiles = new LinkedHashMap<String, ZipFile>();

	public ZipResourceFile(String zipFileName) throws IOException {
		addPatchFile(zipFileName);
	}

	public void addPatchFile(String zipFileName) throws IOException {
		ZipFile zip = new ZipFile(zipFileName);
		mZipFiles.put(zipFileName, zip);
		Enumeration<? extends ZipEntry> entries = zip.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			if (!entry.isDirectory()) {
				mEntries.put(entry.getName(), new ZipEntryRO(zipFileName, entry.getName(), entry.getSize()));
			}
		}
	}

	public ZipEntryRO[] getAllEntries() {
		return new ArrayList<ZipEntryRO>(mEntries.values()).toArray(new ZipEntryRO[mEntries.size()]);
	}

	public ZipEntryRO getEntry(String fileName) {
		return mEntries.get(fileName);
	}

	/** Null when the zips hold no such file. */
	public InputStream getInputStream(String fileName) throws IOException {
		ZipEntryRO entry = mEntries.get(fileName);
		if (entry == null) {
			return null;
		}
		ZipFile zip = mZipFiles.get(entry.mZipFileName);
		return zip.getInputStream(zip.getEntry(fileName));
	}
}
