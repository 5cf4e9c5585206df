/*
 * Stand-in for the Play expansion downloader library
 * (com.google.android.vending.expansion.downloader), which no registry serves: starts the
 * app's downloader service when its expansion file is not yet in the obb dir.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
			throws PackageManager.NameNotFoundException {
		int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		File main = new File(context.getObbDir(), "main." + versionCode + "." + context.getPackageName() + ".obb");
		if (main.exists()) {
			return NO_DOWNLOAD_REQUIRED;
		}
		// Never gives LVL_CHECK_REQUIRED (1), which Google's library can return.
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}
}
