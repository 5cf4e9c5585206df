/*
 * Sends push messages into the app the way the device would, as a broadcast whose receiver starts
 * C2DMReceiver, and then runs that service by hand. Where a message lands depends on whether the
 * app view is in front. A resumed view raises the push notification event as an alert, while a
 * paused one gets a status bar notification that reopens the app through the splash screen. Other
 * cases cover a custom or silenced sound, a message with notification turned off, a foreign sender
 * and the registration answer.
 */
package com.elrevio;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.elrevio.managers.DictMgr;
import com.elrevio.other.c2dm.C2DMReceiver;
import com.google.android.c2dm.C2DMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A complete alert payload; tests derive variants from it with string replace, so each
     * replaced fragment must stay spelled exactly as it is here.
     */
    private static final String ALERT = "{\"title\":\"News\",\"message\":\"Something happened\",\"sound\":\"(default)\","
            + "\"notification\":true,\"vibrate\":false,\"flash\":false,\"badge\":1}";

    /** A message as the push service hands it to the app. */
    private static void receive(String alert) {
        // "blocks-push" matches the sender that the settings screen registers with; a later case
        // checks that a message from another sender is dropped.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "blocks-push").putExtra("alert", alert).putExtra("extra_data", "story-42"));
    }

    /** As the device does: a broadcast to the app, whose receiver starts the service that runs it. */
    private static void deliver(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to this package and carries the package name as its category,
        // the way push receivers are addressed, so the app's own receiver picks it up.
        app.sendBroadcast(intent.setPackage(app.getPackageName()).addCategory(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // Robolectric records started services without running them, so the test checks that the
        // service intent targets C2DMReceiver and then handles it through an intent service
        // controller.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(C2DMReceiver.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(C2DMReceiver.class, service).create().handleIntent();
        ShadowLooper.idleMainLooper();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushMessageRaisesThePushNotificationEvent() throws Exception {
        BlocksStart.firstView();
        receive(ALERT);
        String json = DictMgr.getInstance().getDictValueForKey(DictMgr.PUSH_NOTIFICATION_JSON);
        assertTrue(json.contains("\"extra\":\"story-42\""));
        assertEquals("Pushed: " + json, MediaViews.alert());
        // With the view in front, no notification is posted under id 0; the alert shows the stored
        // JSON instead.
        assertNull(shadowOf(notifications()).getNotification(0));
    }

    @Test
    public void pushInTheBackgroundPostsANotificationThatReopensTheApp() throws Exception {
        ActivityController<AppViewControllerActivity> home = Robolectric.buildActivity(AppViewControllerActivity.class,
                BlocksStart.next(BlocksStart.splash())).setup();
        // Pausing the activity puts the app in the background before the message arrives, which
        // makes the message a notification.
        home.pause();
        receive(ALERT);

        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Something happened", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
        // The notification's tap intent opens the splash screen and carries the message JSON,
        // marked as coming from the background.
        assertTrue(open.getStringExtra("_pushNotificationJson").contains("\"fromBackground\":\"true\""));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, open).setup().get();
        // The splash screen finishes at once because the app is running; the alert appears only
        // when home resumes.
        assertTrue(splash.isFinishing());
        home.resume();
        ShadowLooper.idleMainLooper();
        assertTrue(MediaViews.alert().startsWith("Pushed: {"));
    }

    @Test
    public void backgroundPushKeepsItsOwnSoundAndLightAndASilencedSoundStaysOff() throws Exception {
        ActivityController<AppViewControllerActivity> home = Robolectric.buildActivity(AppViewControllerActivity.class,
                BlocksStart.next(BlocksStart.splash())).setup();
        home.pause();
        receive(ALERT.replace("(default)", "ding.mp3"));
        Notification notification = shadowOf(notifications()).getNotification(0);
        // With its own sound, the notification sets neither default sound nor default lights;
        // "ding.mp3" becomes a raw resource URI ending in "/raw/ding", and the LED is green.
        assertEquals(0, notification.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS));
        assertTrue(String.valueOf(notification.sound), String.valueOf(notification.sound).endsWith("/raw/ding"));
        assertEquals(Color.GREEN, notification.ledARGB);

        // With the "push_notification_sound" preference turned off, the next message replaces
        // notification 0 with one that has no sound at all.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("push_notification_sound", false).commit();
        receive(ALERT);
        notification = shadowOf(notifications()).getNotification(0);
        assertEquals(0, notification.defaults & Notification.DEFAULT_SOUND);
        assertNull(notification.sound);
    }

    @Test
    public void backgroundPushWithoutASoundStillPostsItsNotification() throws Exception {
        ActivityController<AppViewControllerActivity> home = Robolectric.buildActivity(AppViewControllerActivity.class,
                BlocksStart.next(BlocksStart.splash())).setup();
        home.pause();
        // The whole sound entry is removed, trailing comma included, so the JSON stays valid.
        receive(ALERT.replace("\"sound\":\"(default)\",", ""));

        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(open.getStringExtra("_pushNotificationJson").contains("\"extra\":\"story-42\""));
    }

    @Test
    public void registrationAnswerTurnsPushOn() throws Exception {
        BlocksStart.firstView();
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-7"));
        // The registration answer alone stores the id and switches the push preference on, without
        // the settings screen.
        assertEquals("device-7", C2DMessaging.getRegistrationId(RuntimeEnvironment.getApplication()));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(BasePreferenceActivity.PUSH_PREF, false));
    }

    @Test
    public void backgroundPushWithoutANotificationOnlyKeepsItsDataAndForeignSendersAreDropped() throws Exception {
        ActivityController<AppViewControllerActivity> home = Robolectric.buildActivity(AppViewControllerActivity.class,
                BlocksStart.next(BlocksStart.splash())).setup();
        home.pause();
        receive(ALERT.replace("\"notification\":true", "\"notification\":false"));
        assertNull(shadowOf(notifications()).getNotification(0));
        assertTrue(DictMgr.getInstance().getDictValueForKey(DictMgr.PUSH_NOTIFICATION_JSON).contains("Something happened"));

        // The stored JSON is cleared first so that any write by the foreign message would show;
        // that message goes straight to the service, skipping the broadcast.
        DictMgr.getInstance().setDictValue(DictMgr.PUSH_NOTIFICATION_JSON, "");
        Intent foreign = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "someone-else").putExtra("alert", ALERT);
        Robolectric.buildIntentService(C2DMReceiver.class, foreign).create().handleIntent();
        assertNull(shadowOf(notifications()).getNotification(0));
        assertEquals("", DictMgr.getInstance().getDictValueForKey(DictMgr.PUSH_NOTIFICATION_JSON));
    }
}
