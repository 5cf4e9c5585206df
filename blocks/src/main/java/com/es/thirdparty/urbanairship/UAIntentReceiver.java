package com.es.thirdparty.urbanairship;

import android.content.Context;

import com.elrevio.AppResource;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.LauncherUtils;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

public class UAIntentReceiver extends BaseIntentReceiver {

	private static final String TAG = UAIntentReceiver.class.getSimpleName();

	@Override
	protected void onChannelRegistrationSucceeded(Context context,
			String channelId) {
		LogMgr.info(TAG, "Channel registration updated. Channel Id:" + channelId + ".");
	}
	@Override
	protected void onChannelRegistrationFailed(Context context) {
		LogMgr.error(TAG,"Channel registration failed.");
	}
	@Override
	protected void onPushReceived(Context context, PushMessage message,
			int notificationId) {
		LogMgr.info(TAG, "Received foreground push message: " +  message);
	}
	@Override
	protected void onBackgroundPushReceived(Context context, PushMessage message) {
		LogMgr.info(TAG, "Received background push message: " + message);
	}

	@Override
	protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) 
	{
		// Logged at error level even though this is a normal entry marker.
		LogMgr.error("onNotificationOpened", "START");
		
		//Json-i-fy all data brought in by this notification
		String tmpJsonString = UAMgr.generatePushJson(message, true);

		//Stick that in the dict
		DictMgr.getInstance().setDictValue("_pushNotificationJson", tmpJsonString);
		
		//If the app is already running (essentially means we're paused but the app is still "running")
		if (true == DictMgr.getInstance().dictContainsKey("_appIdentifier"))
		{
			LogMgr.info(TAG, "APP is already running.  Use PUSH NOTIFICATION to resume it!");
			AppResource.getInstance().handleAppEventUsingHandler("pushNotification");
		}
		//Else the app is NOT running.  Kick the app off from here
		else
		{
			// Startup dict values must be set before the app start is requested.
			LauncherUtils.setDictVarsForAppStartup(context);
			
			LauncherUtils.requestAppStartup(context);
		}
		
		// Returning false leaves the default launch behaviour to the push library.
		return false;
	}

	//Notification action buttons are unsupported
	@Override
	protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground) 
	{
		LogMgr.info(TAG, "User clicked ACTION notification button (but this is unsupported!). Button ID: " + buttonId + " Alert: " + message.getAlert());
		// Action buttons are only logged; no handling occurs.
		return false;
	}
}
