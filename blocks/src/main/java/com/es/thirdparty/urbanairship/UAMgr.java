/*
 * Connects the app's push wrapper to the Urban Airship SDK. init takes off the SDK and installs
 * the notification factory once the SDK is ready. Subscribing and unsubscribing set the SDK's
 * user-notifications flag. The first-launch dialog records the user's choice and then resumes the
 * launch. generatePushJson turns a received push into a JSON string. The subscription methods and
 * getChannelId go through UAirship.shared(), so they depend on init having been called first.
 */
package com.es.thirdparty.urbanairship;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.elrevio.AppResource;
import com.elrevio.BasePreferenceActivity;
import com.elrevio.R;
import com.elrevio.SplashScreenActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.other.c2dm.PushNotificationManager;
import com.elrevio.thirdparty.urbanairship.UrbanAirshipWrapper;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push plugin that UrbanAirshipWrapper loads by name: push through the Urban Airship SDK, with
 * CustomNotificationFactory deciding between a notification and the in-app pushNotification event.
 */
public class UAMgr extends UrbanAirshipWrapper {

    private static final String TAG = UAMgr.class.getSimpleName();

    @Override
    public void init(final Application context) {
        UAirship.takeOff(context, new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                // The factory is set in the ready callback, after the SDK has finished taking off,
                // so every push it shows goes through CustomNotificationFactory.
                airship.getPushManager().setNotificationFactory(new CustomNotificationFactory(context));
            }
        });
    }

    @Override
    public void onStart(Activity context) {
    }

    @Override
    public void onStop(Activity context) {
    }

    @Override
    public void subscribeToPush() {
        // Subscription is only the SDK's user-notifications flag. isSubscribedToPush reads the
        // same flag back, so the settings checkbox reflects these calls.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
    }

    @Override
    public void unsubscribeToPush() {
        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
    }

    @Override
    public boolean isSubscribedToPush() {
        return UAirship.shared().getPushManager().getUserNotificationsEnabled();
    }

    @Override
    public String getChannelId() {
        String channelId = UAirship.shared().getPushManager().getChannelId();
        // A null channel id becomes an empty string, so callers never receive null.
        return channelId == null ? "" : channelId;
    }

    /**
     * Asks at the first launch; the answer is kept in the push preference, as the splash screen
     * expects, and either answer continues the launch.
     */
    @Override
    public Dialog displayPushConfirmationDialog(final SplashScreenActivity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // setCancelable(false) means the dialog can close only through one of its two buttons, and
        // both of them continue the launch.
        builder.setTitle(R.string.push_title).setMessage(R.string.push_msg).setCancelable(false)
                .setPositiveButton(R.string.push_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // commit writes synchronously, so the choice is stored before the launch
                        // event is handled.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(BasePreferenceActivity.PUSH_PREF, true).commit();
                        subscribeToPush();
                        context.handleEvent("launch");
                        AppResource.getInstance().setLaunch(false);
                    }
                }).setNegativeButton(R.string.push_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The negative button mirrors the positive one: it stores false,
                        // unsubscribes, continues the launch and clears the launch flag.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(BasePreferenceActivity.PUSH_PREF, false).commit();
                        unsubscribeToPush();
                        context.handleEvent("launch");
                        AppResource.getInstance().setLaunch(false);
                    }
                });
        return builder.create();
    }

    /**
     * The push in the JSON form that the app's push handling reads from "_pushNotificationJson":
     * the alert as "message", the background flag, and the payload's own extras under "extra".
     */
    public static String generatePushJson(PushMessage message, boolean fromBackground) {
        JSONObject json = new JSONObject();
        try {
            // A null alert leaves "message" out, because JSONObject.put with a null value removes
            // the key.
            json.put("message", message.getAlert());
            // The background flag is the string "true" or an empty string, not a JSON boolean.
            json.put(PushNotificationManager.PUSH_NOTIFICATION_FROM_BACKGROUND, fromBackground ? "true" : "");
            JSONObject extra = new JSONObject();
            Bundle bundle = message.getPushBundle();
            for (String key : bundle.keySet()) {
                // Keys with the com.urbanairship prefix are left out. Every other value is stored
                // as its string form, so a bundle value of 5 becomes "5" and a null value becomes
                // "null".
                if (!key.startsWith("com.urbanairship")) {
                    extra.put(key, String.valueOf(bundle.get(key)));
                }
            }
            json.put(PushNotificationManager.PUSH_KEY_EXTRA, extra);
        } catch (JSONException e) {
            // On a JSON failure the error is logged and whatever was already put is still
            // returned.
            LogMgr.error(TAG, e);
        }
        return json.toString();
    }
}
