/*
 * Broadcast receiver that, for any intent it receives, asks the expansion downloader library to
 * start ESDownloaderService if a download is still required; a NameNotFoundException is only
 * printed.
 */
package com.elrevio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class ESAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(
				context, intent, ESDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }

}
