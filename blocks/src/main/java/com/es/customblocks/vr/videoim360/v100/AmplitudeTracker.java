/*
 * Sends analytics events to Amplitude with a shared set of app and device properties. init is
 * expected to run first. It stores the device id, app version and device model in static fields,
 * initialises the Amplitude client with the token, enables foreground tracking and sends an
 * identify carrying those values. trackEvent copies the caller's properties, fills in any missing
 * shared keys from those statics, and logs the event. The nested Event classes hold the event-name
 * strings.
 */
package com.es.customblocks.vr.videoim360.v100;

import android.app.Activity;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.dradevik.carnage.android.Utilities;
import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;

import org.json.JSONObject;

public class AmplitudeTracker
{
	private static final String TAG = AmplitudeTracker.class.getSimpleName();
	/**
	 * These are written only by init and stay null until it runs, so earlier trackEvent calls add
	 * null defaults.
	 */
	public static String uuid;
	public static String appVersion;
	public static String deviceModel;
	public static void init(Activity context, String i_szAmplitudeToken)
	{
		uuid = Utilities.Device.getDeviceUuid(context);
		appVersion = AppResource.getInstance().getAppVersion();
		deviceModel = android.os.Build.MODEL;
		Amplitude.getInstance().initialize(context, i_szAmplitudeToken).enableForegroundTracking(context.getApplication()).identify(new Identify()
				.set("user_id", false)
				.set("app", "Android")
				.set("app_version", appVersion)
				.set("device_model", deviceModel)
				.set("device_id", uuid)
      );
		LogMgr.debug(TAG, " .init(...) user_id [false], app [Android], app_version [" + appVersion + "]," +
				" device_model [" + deviceModel + "], device_id [" + uuid + "]");
	}

	public static void trackEvent(String name, JSONObject properties)
	{
		try
		{
			JSONObject newProps = properties;
			// When properties is null, no defaults are added and null is passed to logEvent.
			if (properties != null)
			{
				// Round-tripping through toString builds a separate object, so defaults are added
				// without altering the caller's JSON.
				newProps = new JSONObject(properties.toString());
				// Keys the caller supplied keep their values and only absent ones get defaults;
				// device_id is not among the defaults here.
				if (!newProps.has("user_id"))
				{
					newProps.put("user_id", false);
				}
				if (!newProps.has("app"))
				{
					newProps.put("app", "Android");
				}
				if (!newProps.has("app_version"))
				{
					newProps.put("app_version", appVersion);
				}
				if (!newProps.has("device_model"))
				{
					newProps.put("device_model", deviceModel);
				}
			}
			LogMgr.error("AmplitudeTracker.trackEvent", "Recording Event [" + name + "] with json [" + (newProps == null ? "null" : newProps.toString()) + "]");
			Amplitude.getInstance().logEvent(name, newProps);
		}
		catch (Exception e)
		{
			// Any exception, including JSON errors, is printed and the event is not sent.
			e.printStackTrace();
		}
	}


  public static class Event
	{

    public static class App
    {
      public static String launch = "App-launch";
      public static String background = "App-background";
      public static String registerDevice = "App-registerDevice";
    }

    public static class User
    {
			public static String updateAvatar = "User-updateAvatar";
			public static String updateAccount = "User-updateAccount";
    }

    public static class Content
    {
      public static String playerStarted = "Content-playerStarted";
      public static String playerFinished = "Content-playerFinished";
      public static String playerExited = "Content-playerExited";
      public static String playerLoaded = "Content-playerLoaded";
      public static String playerError = "Content-playerError";
      public static String downloadStart = "Content-downloadStart";
      public static String downloadComplete = "Content-downloadComplete";
      public static String downloadError = "Content-downloadError";
    }
	}
}
