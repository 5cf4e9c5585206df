package com.elrevio.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Sizes in bytes of the internal data partition and of the external storage.
 */
public class MemoryStatus {

	public static boolean externalMemoryAvailable() {
		// Only the mounted state counts, so read-only media report no external storage.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Blocks usable by the app times block size; in long, 4,000,000 blocks of 4096 bytes gives
		// 16,384,000,000.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public static long getTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Counts every block, including those the app can't use.
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	/** Returns -1 when there is no external storage. */
	public static long getAvailableExternalMemorySize() {
		if (!externalMemoryAvailable()) {
			return -1;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/** Returns -1 when there is no external storage. */
	public static long getTotalExternalMemorySize() {
		if (!externalMemoryAvailable()) {
			return -1;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}
}
