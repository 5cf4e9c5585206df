/*
 * Stand-in for the Play expansion downloader service
 * (com.google.android.vending.expansion.downloader.impl.DownloaderService), which no registry
 * serves. The store's licence server that tells it what to download can't be had, so it
 * downloads nothing and stops.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloaderService extends Service {

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
