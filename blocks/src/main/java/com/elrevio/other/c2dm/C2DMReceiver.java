package com.elrevio.other.c2dm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.elrevio.managers.LogMgr;
import com.google.android.c2dm.C2DMBaseReceiver;

/**
 * Class is responsible for receiving C2DM (Cloud to Device Messaging)
 * 
 */
public class C2DMReceiver extends C2DMBaseReceiver {
	private static final String TAG = C2DMReceiver.class.getSimpleName();
	
	public C2DMReceiver() {
		// The sender ID is read from PushNotificationManager's static field, so its static
		// initializer runs before this receiver is built.
		super(PushNotificationManager.PUSH_PROJECT_ID);
	}

	/**
	 * This callback notifies your application that message is received. This can be used
	 * when your application wants to know that a message is received.
	 * 
	 * @param context
	 * @param intent	containing the message from the server through a GCM server.
	 */
	@Override
	public void onMessage(Context context, Intent intent) {
		LogMgr.info(TAG, "Notification Received");
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Logs every extra as a string; values that are not strings log as null.
			for( String key : extras.keySet() ) { LogMgr.info(TAG,String.format("[Key: %s] [Value: %s]", key,extras.getString(key)));}
			PushNotificationManager.handleNotification(context, extras);
		}
	}

	@Override
	public void onError(Context context, String errorUrl) {
		// A registration error records the user as not subscribed, so isSubscribedToPush reports
		// false.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("push_notification", false).commit();
		LogMgr.error(TAG, String.format("register for notifications failed with error: %s", errorUrl));
	}

	@Override
	public void onRegistered(Context context, String registrationId) {
		LogMgr.info(TAG,String.format("onRegistered for notifications succeeded with url %s", ""));
        // The flag is stored before the server registration request so the subscription state
        // holds even if that request fails.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("push_notification", true).commit();
        PushNotificationManager.registerOnServer();
	}

	@Override
	public void onUnregistered(Context context) {
		LogMgr.info(TAG, String.format("onUnregistered for notifications succeeded with url %s", ""));
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("push_notification", false).commit();
		// Clearing the server flag marks that the server must be told again on a later
		// registration.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PushNotificationManager.ES_PUSH_SERVER_UPDATED, false).commit();
	}

}
