/*
 * Supplies the downloader base class with the store public key and the license salt, both read
 * through Util.getESPString from the app's private settings, and names ESAlarmReceiver as its
 * alarm receiver.
 */
package com.elrevio;

import com.elrevio.models.other.scripts.ESPrivateData;
import com.elrevio.util.Util;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the app's expansion file from the store; ESAlarmReceiver restarts it.
 */
public class ESDownloaderService extends DownloaderService {

	@Override
	public String getPublicKey() {
		return Util.getESPString(ESPrivateData.ESAndroidMarketPublicKey);
	}

	@Override
	public byte[] getSALT() {
		return Util.getESPString(ESPrivateData.ESAndroidLicenseSalt).getBytes();
	}

	@Override
	public String getAlarmReceiverClassName() {
		return ESAlarmReceiver.class.getName();
	}
}
