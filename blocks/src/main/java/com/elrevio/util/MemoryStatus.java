package com.elrevio.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Total and available bytes of the internal (data) and external storage.
 */
public class MemoryStatus {

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableInternalMemorySize() {
        return available(Environment.getDataDirectory());
    }

    public static long getTotalInternalMemorySize() {
        return total(Environment.getDataDirectory());
    }

    /** -1 when no external storage is mounted. */
    public static long getAvailableExternalMemorySize() {
        return externalMemoryAvailable() ? available(Environment.getExternalStorageDirectory()) : -1;
    }

    /** -1 when no external storage is mounted. */
    public static long getTotalExternalMemorySize() {
        return externalMemoryAvailable() ? total(Environment.getExternalStorageDirectory()) : -1;
    }

    private static long available(File path) {
        StatFs stat = new StatFs(path.getPath());
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    private static long total(File path) {
        StatFs stat = new StatFs(path.getPath());
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }
}
