/*
 * Decides how an incoming push is shown. When the app is paused, or an advanced configuration flag
 * forces it, the default factory builds a notification-bar notification. Otherwise the push is
 * turned into JSON, stored in the dictionary and raised as an in-app "pushNotification" event, and
 * no notification is created.
 */
package com.es.thirdparty.urbanairship;

import android.app.Notification;
import android.content.Context;

import com.elrevio.AppResource;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.App;
import com.elrevio.util.Util;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class CustomNotificationFactory extends DefaultNotificationFactory 
{
	private static final String ADVANCED_XML_CONFIG_VALUE_ALWAYS_USE_NOTIFICATIONBAR = "android:pushNotificationProvideNotificationInNotificationBarAlways";
	
	public CustomNotificationFactory(Context context) 
	{
		super(context);
	}

	@Override
	public Notification createNotification(PushMessage message, int notificationId) 
	{
		Notification retval = null;

		boolean bAlwaysUseNotificationBar = false;
		// A failure while reading the configuration is logged and leaves the flag false, so the
		// choice then depends only on whether the app is paused.
		try 
		{
			App tmpApp = AppResource.getInstance().getApp();
			if (tmpApp != null)
			{
				bAlwaysUseNotificationBar = Util.getBool(tmpApp.getAdvancedXmlConfigurationValue(ADVANCED_XML_CONFIG_VALUE_ALWAYS_USE_NOTIFICATIONBAR));
			}
		} 
		catch (Exception e) 
		{
			LogMgr.error("Exception caught trying to getAdvancedXmlConfigurationValue...", e);
		}
		
		
		//If the app is paused, or we are always presenting via the notificationbar (advanced xml config)
		if (true == AppResource.getInstance().isAppPaused() || true == bAlwaysUseNotificationBar)
		{
			//Presenting via the notificationbar
			retval = super.createNotification(message, notificationId);
		}
		else
		{
			//Presenting via the _pushNotificationJson inside the app
			String tmpJsonString = UAMgr.generatePushJson(message, false);
			// The JSON is stored before the event fires so that handlers of "pushNotification" can
			// read it; this path returns null.
			DictMgr.getInstance().setDictValue("_pushNotificationJson", tmpJsonString);
			AppResource.getInstance().handleAppEventUsingHandler("pushNotification");
		}

		return retval;
	}
}
