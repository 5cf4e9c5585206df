/*
 * Checks the Urban Airship wrapper once the app has been started through the host. Subscribing
 * must yield a channel. A push received in the foreground must be written into the dictionary as
 * JSON under _pushNotificationJson and raise no system notification. A push received after onPause
 * must become a notification whose content intent brings the same JSON back, marked as from the
 * background. A second test taps the positive button of the opt-in dialog and checks both the
 * stored preference and the subscription.
 */
package com.es.thirdparty.urbanairship;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.elrevio.AppResource;
import com.elrevio.SplashScreenActivity;
import com.elrevio.managers.DictMgr;
import com.elrevio.thirdparty.urbanairship.UrbanAirshipWrapper;
import com.mideno.ExtensionsHost;
import com.urbanairship.UAirship;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrbanAirshipPushTest {
    private ExtensionsHost host;

    @Before
    public void setUp() throws Exception {
        host = new ExtensionsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * The alert key becomes message in the JSON, and the two extra_data keys come back under
     * extra.
     */
    private static Bundle push(String alert) {
        Bundle push = new Bundle();
        push.putString("com.urbanairship.push.ALERT", alert);
        push.putString("extra_data_type", "news");
        push.putString("extra_data_parameter", "b101");
        return push;
    }

    @Test
    public void pushesReachTheRunningAppAndOpenedNotificationsComeBackThroughTheReceiver() throws Exception {
        // The wrapper is read only after open has run the splash start, and it must be this
        // package's UAMgr.
        host.open("2400");
        UrbanAirshipWrapper wrapper = UrbanAirshipWrapper.getInstance();
        assertTrue(wrapper instanceof UAMgr);
        wrapper.subscribeToPush();
        assertTrue(wrapper.isSubscribedToPush());
        assertFalse(wrapper.getChannelId().isEmpty());

        // In the foreground the push becomes the app's pushNotification event, not a notification.
        UAirship.shared().getPushManager().receivePush(push("Harbour festival opens"));
        JSONObject json = new JSONObject(DictMgr.getInstance().getDictValueForKey("_pushNotificationJson"));
        assertEquals("Harbour festival opens", json.getString("message"));
        // fromBackground is an empty string for a foreground push and "true" after a notification
        // has been opened.
        assertEquals("", json.getString("fromBackground"));
        assertEquals("b101", json.getJSONObject("extra").getString("extra_data_parameter"));
        NotificationManager notifications = (NotificationManager) AppResource.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // In the background it is a notification; opening it reaches the app's receiver.
        AppResource.getInstance().onPause();
        UAirship.shared().getPushManager().receivePush(push("Tram line opens"));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        notification.contentIntent.send();
        // send() only posts the intent, so the main looper is idled to let the receiver run before
        // the dictionary is read again.
        ShadowLooper.idleMainLooper();
        json = new JSONObject(DictMgr.getInstance().getDictValueForKey("_pushNotificationJson"));
        assertEquals("Tram line opens", json.getString("message"));
        assertEquals("true", json.getString("fromBackground"));
    }

    @Test
    public void optInDialogKeepsTheAnswerAndSubscribes() throws Exception {
        // The dialog only needs an activity, so a bare splash screen is built instead of opening a
        // view.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) UrbanAirshipWrapper.getInstance().displayPushConfirmationDialog(splash);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click is handled on the main looper, so the looper is idled before the preference
        // and the subscription are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("push_notification", false));
        assertTrue(UrbanAirshipWrapper.getInstance().isSubscribedToPush());
    }
}
